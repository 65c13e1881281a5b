/*
 * Robolectric tests for VideoDownloadAct. They put files in the download folder from MainFileUtils
 * and check that only the .mp4 ones are listed, newest first, with name, date and duration. They
 * also check the play, share and delete buttons on a row, the toast for an empty folder, the ad
 * wait dialog, and how manageAd cycles its stored counter. Most tests call offline() before
 * starting the activity; one test starts it without that call to get the wait dialog.
 */
package applock.videolock.photolock.video_viewer_controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import applock.videolock.photolock.AppTestBase;
import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.main_util.MainFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class VideoDownloadActTest extends AppTestBase {
    /**
     * Creates an empty file and sets its modification time, so a test controls the list order
     * without real video content. Duration comes only from the shadow metadata registered below.
     */
    private File video(String name, long modified) throws Exception {
        File file = new File(MainFileUtils.getInstance(context).getDownloadFolder(), name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsMp4FilesNewestFirstAndActsOnThem() throws Exception {
        // The times are 1.0e12, 1.5e12 and 1.6e12 ms. notes.txt is the newest but must be left
        // out, and new.MP4 checks that an upper-case extension still counts, which gives 2 rows.
        video("old.mp4", 1_000_000_000_000L);
        File newest = video("new.MP4", 1_500_000_000_000L);
        video("notes.txt", 1_600_000_000_000L);
        // The files are empty, so the shadow retriever supplies a duration for the newest one
        // only. 3725000 ms is 3725 s, which is 1 h 2 min 5 s and is expected as "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(newest)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        offline();
        VideoDownloadAct activity = Robolectric.setupActivity(VideoDownloadAct.class);
        ListView lv = (ListView) activity.findViewById(R.id.lv_downloaded_a);
        // The adapter is attached only after loading, so the test polls for it, with a limit of
        // 10, before counting rows.
        waitFor(() -> lv.getAdapter() != null, 10);
        assertEquals(2, lv.getAdapter().getCount());

        View row = lv.getAdapter().getView(0, null, lv);
        // Row 0 is the newest file, and its name is shown without the extension.
        assertEquals("new", text(row, R.id.tv_studio_name));
        // The date is compared with MainFileUtils' own formatting, so this test does not fix the
        // format.
        assertEquals(MainFileUtils.getFileLastModified(newest.getPath()), text(row, R.id.tv_studio_date));
        assertEquals("01:02:05", text(row, R.id.tv_studio_duration));
        assertEquals("old", text(lv.getAdapter().getView(1, null, lv), R.id.tv_studio_name));

        row.findViewById(R.id.ll_studio_info).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(newest.getPath(), play.getData().getPath());
        row.findViewById(R.id.iv_studio_share).performClick();
        // The share button starts a wrapping intent, and the actual share intent sits in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newest), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Tapping the settings icon deletes the file and drops its row, so the count goes from 2
        // to 1.
        row.findViewById(R.id.iv_studio_settings).performClick();
        assertFalse(newest.exists());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void emptyFolderGivesTheToast() throws Exception {
        offline();
        Robolectric.setupActivity(VideoDownloadAct.class);
        waitFor(() -> "You do not have any video!".equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    @Test
    public void adWaitDialogOnlyWithAConnectionAndItClosesByItself() throws Exception {
        // Without offline(), the wait dialog shows at once, closes within 15, and the timer field
        // is null afterwards.
        VideoDownloadAct online = Robolectric.setupActivity(VideoDownloadAct.class);
        assertTrue(online.dialog.isShowing());
        waitFor(() -> !online.dialog.isShowing(), 15);
        assertNull(online.timer);

        offline();
        assertNull(Robolectric.setupActivity(VideoDownloadAct.class).dialog);
    }

    @Test
    public void manageAdCyclesItsCounter() {
        offline();
        VideoDownloadAct activity = Robolectric.setupActivity(VideoDownloadAct.class);
        // Each manageAd call is followed by a read of the stored counter; -1 would mean nothing
        // was stored.
        int[] stored = new int[4];
        for (int i = 0; i < stored.length; i++) {
            activity.manageAd();
            stored[i] = context.getSharedPreferences("anyVideoDownloader", 0).getInt("counter", -1);
        }
        // The stored value goes 1, 2, 0, 1, so it wraps to 0 after 2. The field is expected to
        // read 0 even though the stored value is 1.
        assertArrayEquals(new int[]{1, 2, 0, 1}, stored);
        assertEquals(0, activity.varCounter);
    }
}
