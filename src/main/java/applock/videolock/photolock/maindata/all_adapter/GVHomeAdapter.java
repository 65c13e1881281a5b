/*
 * Feeds a grid of URLItem entries, where each cell shows a colored square, the first two
 * characters of the item's title and the full title. The activity's inflater is fetched once in
 * the constructor. getView inflates a cell only when no recycled view is passed, and otherwise
 * reuses the ViewHolder stored in that view's tag. The list is kept by reference, so the adapter
 * shows the caller's later changes once notifyDataSetChanged runs.
 */
package applock.videolock.photolock.maindata.all_adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import applock.videolock.photolock.R;
import applock.videolock.photolock.video_model.SquareView;
import applock.videolock.photolock.video_model.URLItem;

import java.util.ArrayList;
import java.util.Random;

public class GVHomeAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Same list object the caller passed in; the constructor does not copy it.
     */
    private ArrayList<URLItem> listItems;

    public GVHomeAdapter(Activity activity, ArrayList<URLItem> arrayList) {
        context = activity;
        listItems = arrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int i) {
        return listItems.get(i);
    }

    public long getItemId(int i) {
        // The ID is just the position, so it does not follow an item when the list is reordered or
        // shrinks.
        return i;
    }


    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means nothing can be recycled, so the layout is inflated and its child views
        // are looked up once and cached in a ViewHolder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.gridviewmain_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.svColor = (SquareView) view.findViewById(R.id.sv_color);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        final URLItem urlItem = (URLItem) getItem(i);
        // A fresh Random picks one of ten colors on every bind, so the same item can get a
        // different color each time its cell is redrawn or recycled.
        Random random = new Random();
        switch (random.nextInt(10)) {
            case 0:
                viewHolder.svColor.setBackgroundResource(R.color.red);
                break;
            case 1:
                viewHolder.svColor.setBackgroundResource(R.color.purple);
                break;
            case 2:
                viewHolder.svColor.setBackgroundResource(R.color.indigo);
                break;
            case 3:
                viewHolder.svColor.setBackgroundResource(R.color.green);
                break;
            case 4:
                viewHolder.svColor.setBackgroundResource(R.color.lime);
                break;
            case 5:
                viewHolder.svColor.setBackgroundResource(R.color.amber);
                break;
            case 6:
                viewHolder.svColor.setBackgroundResource(R.color.cyan);
                break;
            case 7:
                viewHolder.svColor.setBackgroundResource(R.color.teal);
                break;
            case 8:
                viewHolder.svColor.setBackgroundResource(R.color.blue);
                break;
            case 9:
                viewHolder.svColor.setBackgroundResource(R.color.brown);
                break;
        }
        String title = urlItem.getTitle();
        // Takes at most two characters so short titles don't throw; for example "Google" gives
        // "Go" and "A" gives "A".
        viewHolder.tvTitle.setText(title.substring(0, Math.min(2, title.length())));
        viewHolder.tvName.setText(urlItem.getTitle());
        return view;
    }

    /**
     * Caches the cell's child views so findViewById runs only when a cell is first inflated.
     */
    private static class ViewHolder {
        SquareView svColor;
        TextView tvName;
        TextView tvTitle;
    }
}
