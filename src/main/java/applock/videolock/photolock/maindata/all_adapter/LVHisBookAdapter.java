/*
 * Lists history or bookmark URLItem entries, each row showing a title and a URL. Tapping the row
 * body returns that URL to the calling activity and closes it; tapping the delete area removes the
 * entry. Deletion goes to DatabaseBookHelper first, and the in-memory list changes only when the
 * database reports success. The activity passed in is both where the inflater comes from and the
 * one finished with a result.
 */
package applock.videolock.photolock.maindata.all_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.database_main_data.DatabaseBookHelper;
import applock.videolock.photolock.video_model.URLItem;

import java.util.ArrayList;

public class LVHisBookAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Same list object the caller passed in; the adapter removes deleted entries from it directly.
     */
    private ArrayList<URLItem> listItems;

    public LVHisBookAdapter(Activity context, ArrayList<URLItem> arrayList) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        listItems = arrayList;
    }

    /**
     * The database row is removed first. Only if that succeeds does the entry leave the list and
     * the view redraw; otherwise a long "cannot delete" toast is shown and the list stays as it
     * was.
     */
    private void delete(URLItem urlItem) {
        if (DatabaseBookHelper.getInstance(context).delete(urlItem)) {
            // remove(Object) drops the first element equal to urlItem, not an item found by
            // position.
            listItems.remove(urlItem);
            notifyDataSetChanged();

            Toast.makeText(context, context.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, context.getResources().getString(R.string.cannot_delete), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the URL back to whoever started this activity. The extra key depends on isBookmark, so
     * the caller can tell whether it came from bookmarks or history.
     */
    private void finishWithResult(URLItem urlItem) {
        Intent intent = new Intent();
        if (urlItem.isBookmark()) {
            intent.putExtra("resultUrlBookmarks", urlItem.getUrl());
        } else {
            intent.putExtra("resultUrlHistory", urlItem.getUrl());
        }
        // The result must be set before finish so it is delivered to the caller's result callback.
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    public int getCount() {
        return this.listItems.size();
    }

    public Object getItem(int i) {
        return this.listItems.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Listeners are rebound on every call, so a recycled row always acts on the item now at
     * position i.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_history_bookmark, null);
            viewHolder = new ViewHolder();
            viewHolder.llFinish = (LinearLayout) view.findViewById(R.id.ll_finish);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvUrl = (TextView) view.findViewById(R.id.tv_url);
            viewHolder.rlDelete = (RelativeLayout) view.findViewById(R.id.rl_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Captured as final so the click listeners below act on this row's item.
        final URLItem urlItem = (URLItem) getItem(i);
        viewHolder.llFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithResult(urlItem);
            }
        });
        viewHolder.tvTitle.setText(urlItem.getTitle());
        viewHolder.tvUrl.setText(urlItem.getUrl());
        viewHolder.rlDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                delete(urlItem);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        LinearLayout llFinish;
        RelativeLayout rlDelete;
        TextView tvTitle;
        TextView tvUrl;

    }
}
