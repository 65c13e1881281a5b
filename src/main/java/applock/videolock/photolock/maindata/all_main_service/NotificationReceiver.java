/*
 * Cancels one download when a broadcast arrives with an id and a video path. It searches the
 * shared VideoMainAct.videoListAsync list for the task with that id, then cancels it, removes it
 * from the list, deletes the file at pathVideo and clears the notification with the same id.
 */
package applock.videolock.photolock.maindata.all_main_service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import applock.videolock.photolock.maindata.main_util.MainFileUtils;
import applock.videolock.photolock.video_viewer_controller.VideoMainAct;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int id = intent.getExtras().getInt("id");
        String pathVideo = intent.getExtras().getString("pathVideo");

        // Only the first task with this id is handled, and the loop returns right after the
        // removal shifts the indices. If no id matches, nothing is cancelled or deleted.
        for (int i = 0; i < VideoMainAct.videoListAsync.size(); i++) {
            if (VideoMainAct.videoListAsync.get(i).getId() == id) {
                VideoMainAct.videoListAsync.get(i).getAsync().cancel(true);
                VideoMainAct.videoListAsync.remove(i);

                MainFileUtils.deleteFile(pathVideo);

                notificationManager.cancel(id);
                return;
            }
        }
    }
}
