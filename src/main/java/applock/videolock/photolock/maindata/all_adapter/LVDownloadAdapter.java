/*
 * Lists VideoFile entries, each row showing a Glide-loaded thumbnail, the text from
 * getNameByLength(30), the last-modified string and the duration, and wires the row to play, share
 * or delete its file. getView rebinds every click listener on each call, so a recycled row acts on
 * the item now at its position. Play and share hand the file path to other apps through
 * ACTION_VIEW and ACTION_SEND intents. Delete removes the file through MainFileUtils, asks the
 * media scanner to refresh that path, then drops the entry and redraws the list. A rename helper
 * keeps the entry's name and path in step with the renamed file on disk.
 */
package applock.videolock.photolock.maindata.all_adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.main_util.AllVideoControl;
import applock.videolock.photolock.maindata.main_util.MainFileUtils;
import applock.videolock.photolock.video_model.VideoFile;
import applock.videolock.photolock.video_viewer_controller.VideoDownloadAct;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class LVDownloadAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<VideoFile> listItems;
    /**
     * Holds the dialog built by dialogSetting, so its item click handler can dismiss it later.
     */
    private Dialog dialog;
    /**
     * The download activity serves as the context for intents, toasts, resources, Glide and the
     * inflater.
     */
    private VideoDownloadAct context;

    public LVDownloadAdapter(VideoDownloadAct downloadAct, ArrayList<VideoFile> arrayList) {
        listItems = arrayList;
        context = downloadAct;
    }

    private void play(final VideoFile videoFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored path is parsed as a URI. If no installed app can handle the view intent,
        // startActivity throws; the exception is caught and a "cannot open" toast is shown
        // instead.
        intent.setDataAndType(Uri.parse(videoFile.getPath()), "video/*");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.cannot_open), Toast.LENGTH_SHORT).show();
        }
    }


    private void share(String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri fromFile = Uri.fromFile(new File(str));
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, fromFile);
        context.startActivity(Intent.createChooser(intent, "Share using..."));
    }

    /**
     * Shows a cancelable AlertDialog whose content is a ListView with two entries, rename and
     * delete.
     */
    private void dialogSetting(final int i) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter(context, R.layout.select_dialog_item_material, new String[]{context.getResources().getString(R.string.rename), context.getResources().getString(R.string.delete)}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (i != 0) {
                    return;
                }
                delete(i);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(listView);
        // The dialog is stored in the field before it is shown, so the item click handler can
        // reach it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Renames the file at index i to str. The new path keeps the old directory and the entry's
     * type as extension: "/sdcard/Movies/clip.mp4" with str "trip" and type "mp4" becomes
     * "/sdcard/Movies/trip.mp4".
     */
    private void rename(int i, String str) {
        // The old name is read up front because the entry is overwritten on success and the toast
        // still needs it.
        String name = listItems.get(i).getName();
        String path = listItems.get(i).getPath();
        String type = listItems.get(i).getType();
        File file = new File(path);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(path.substring(0, path.lastIndexOf("/") + 1));
        stringBuilder.append(str);
        stringBuilder.append(".");
        stringBuilder.append(type);
        String newPath = stringBuilder.toString();
        Log.i("myLog", newPath);
        // The entry's name and path change only if renameTo succeeds; on failure the list is left
        // as it was and a "cannot rename" toast is shown.
        if (file.renameTo(new File(newPath))) {
            listItems.get(i).setName(str);
            listItems.get(i).setPath(newPath);
            notifyDataSetChanged();
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append(context.getResources().getString(R.string.rename));
            stringBuilder4.append(" ");
            stringBuilder4.append(name);
            stringBuilder4.append(" to ");
            stringBuilder4.append(str);
            Toast.makeText(context, stringBuilder4.toString(), Toast.LENGTH_SHORT).show();
            // Both paths are scanned so the media store drops the old file and picks up the
            // renamed one.
            MediaScannerConnection.scanFile(context, new String[]{path, newPath}, null, null);
            return;
        }
        StringBuilder stringBuilder5 = new StringBuilder();
        stringBuilder5.append(context.getResources().getString(R.string.cannot_rename));
        stringBuilder5.append(" ");
        stringBuilder5.append(name);
        stringBuilder5.append(" to ");
        stringBuilder5.append(str);
        Toast.makeText(context, stringBuilder5.toString(), Toast.LENGTH_SHORT).show();
    }

    private void delete(int i) {
        // The name is captured before deletion because the entry is removed from the list before
        // the toast is built.
        String name = listItems.get(i).getName();
        if (MainFileUtils.deleteFile(listItems.get(i).getPath())) {
            String path = listItems.get(i).getPath();
            // Rescanning the deleted path makes the media store forget the file, so other apps
            // stop listing it.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            // The entry is removed only after the file delete succeeds, then the list redraws
            // without that row.
            listItems.remove(i);
            notifyDataSetChanged();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(context.getResources().getString(R.string.delete));
            stringBuilder.append(" ");
            stringBuilder.append(name);
            Toast.makeText(context, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(context.getResources().getString(R.string.cannot_delete));
        stringBuilder2.append(name);
        Toast.makeText(context, stringBuilder2.toString(), Toast.LENGTH_SHORT).show();
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int i) {
        return listItems.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The inflater is fetched on every bind here, unlike the other adapters, which fetch it
        // once in their constructors.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listview_downloaded, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_studio_thumb = (ImageView) view.findViewById(R.id.iv_studio_thumb);
            viewHolder.ll_studio_info = (LinearLayout) view.findViewById(R.id.ll_studio_info);
            viewHolder.tv_studio_name = (TextView) view.findViewById(R.id.tv_studio_name);
            viewHolder.tv_studio_date = (TextView) view.findViewById(R.id.tv_studio_date);
            viewHolder.tv_studio_duration = (TextView) view.findViewById(R.id.tv_studio_duration);
            viewHolder.iv_studio_share = (ImageView) view.findViewById(R.id.iv_studio_share);
            viewHolder.iv_studio_settings = (ImageView) view.findViewById(R.id.iv_studio_settings);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final VideoFile videoFile = (VideoFile) getItem(i);
        // Glide loads the thumbnail image straight from the video's file path.
        Glide.with(context).load(videoFile.getPath()).into(viewHolder.iv_studio_thumb);
        viewHolder.tv_studio_name.setText(videoFile.getNameByLength(30));
        viewHolder.tv_studio_date.setText(videoFile.getLastModifiedString());
        // The raw duration is turned into display text by AllVideoControl.getDurationInSecond.
        viewHolder.tv_studio_duration.setText(AllVideoControl.getDurationInSecond(videoFile.getDuration()));

        // A final copy of the position is needed so the anonymous listener below can capture it.
        final int position = i;
        viewHolder.iv_studio_thumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                play(videoFile);
            }
        });
        viewHolder.ll_studio_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                play(videoFile);
            }
        });
        viewHolder.iv_studio_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                share(videoFile.getPath());
            }
        });
        // The settings icon calls delete right away, with no confirmation dialog.
        viewHolder.iv_studio_settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                delete(position);
            }
        });
        // Tapping anywhere else on the row also plays the video, the same as the thumbnail and the
        // info area.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                play(videoFile);
            }
        });
        return view;
    }

    /**
     * Dialog button listener that only closes the dialog it was pressed in.
     */
    private class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        ImageView iv_studio_settings;
        ImageView iv_studio_share;
        ImageView iv_studio_thumb;
        LinearLayout ll_studio_info;
        TextView tv_studio_date;
        TextView tv_studio_duration;
        TextView tv_studio_name;
    }

}
