package applock.videolock.photolock.maindata.all_main_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.main_util.MainFileUtils;
import applock.videolock.photolock.video_viewer_controller.VideoMainAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Streams one video into the downloads folder, with a progress notification under id whose cancel
 * action reaches NotificationReceiver. The task leaves VideoMainAct.videoListAsync when it ends.
 */
public class DownloadAsync extends AsyncTask<Void, Integer, Boolean> {
    private static final String CHANNEL_ID = "downloads";
    private Context context;
    private int id;
    private String url;
    private File file;
    private NotificationManager notificationManager;
    private Notification.Builder builder;

    public DownloadAsync(Context context, int id, String url, String mimeType) {
        this.context = context.getApplicationContext();
        this.id = id;
        this.url = url;
        file = new File(MainFileUtils.getInstance(context).getDownloadFolder(), URLUtil.guessFileName(url, null, mimeType));
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.downloads), NotificationManager.IMPORTANCE_LOW));
    }

    private Notification.Builder newBuilder(int icon, int text) {
        return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(icon).setContentTitle(file.getName()).setContentText(context.getString(text));
    }

    @Override
    protected void onPreExecute() {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("pathVideo", file.getPath());
        PendingIntent cancel = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder = newBuilder(android.R.drawable.stat_sys_download, R.string.downloading).setOngoing(true).setProgress(100, 0, true)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.cancel), cancel);
        notificationManager.notify(id, builder.build());
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; !isCancelled() && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        publishProgress(percent);
                    }
                }
            }
            return !isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // An update posted just before a cancel must not bring back the cleared notification.
        if (!isCancelled()) {
            notificationManager.notify(id, builder.setProgress(100, values[0], false).build());
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        for (int i = 0; i < VideoMainAct.videoListAsync.size(); i++) {
            if (VideoMainAct.videoListAsync.get(i).getAsync() == this) {
                VideoMainAct.videoListAsync.remove(i);
                break;
            }
        }
        if (done) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            notificationManager.notify(id, newBuilder(android.R.drawable.stat_sys_download_done, R.string.download_done).build());
        } else {
            MainFileUtils.deleteFile(file.getPath());
            notificationManager.notify(id, newBuilder(android.R.drawable.stat_notify_error, R.string.download_failed).build());
        }
    }
}
