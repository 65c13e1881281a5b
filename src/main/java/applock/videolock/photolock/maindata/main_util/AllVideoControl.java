/*
 * Reads a video's duration in milliseconds with MediaMetadataRetriever and formats a millisecond
 * count as HH:MM:SS text.
 */
package applock.videolock.photolock.maindata.main_util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class AllVideoControl {
    public static long getDuration(Context context, Uri uri) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // Any failure, including missing duration metadata, is printed and leaves the result
            // at 0; the finally block releases the retriever in every case.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }


    public static String getDurationInSecond(long duration) {
        long second = (duration / 1000) % 60;
        long minute = (duration / (1000 * 60)) % 60;
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, which is printed as
        // 01:02:05. Hours are not wrapped, so a count of 100 hours prints as 100.
        long hour = duration / (1000 * 60 * 60);

        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);

    }
}
