/*
 * Pairs a running DownloadAsync with an integer id. NotificationReceiver looks up entries by this
 * id to cancel the download and the notification that has the same id.
 */
package applock.videolock.photolock.video_model;

import applock.videolock.photolock.maindata.all_main_service.DownloadAsync;

public class TaskItem {
    private DownloadAsync async;
    private int id;

    public TaskItem(DownloadAsync async, int id) {
        this.async = async;
        this.id = id;
    }

    public DownloadAsync getAsync() {
        return async;
    }

    public void setAsync(DownloadAsync async) {
        this.async = async;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
