/*
 * Robolectric tests for VideoSettingsAct. Each test starts an offline activity, taps a settings
 * row and confirms the dialog it opens. Values are then checked in the "video_downloader_settings"
 * preferences and on the screen labels after a pause and resume cycle. Further tests check that
 * clearing history keeps bookmarks and that the downloads row starts VideoDownloadAct.
 */
package applock.videolock.photolock.video_viewer_controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import applock.videolock.photolock.AppTestBase;
import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.database_main_data.DatabaseBookHelper;
import applock.videolock.photolock.video_model.URLItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class VideoSettingsActTest extends AppTestBase {
    /**
     * The controller is kept so tests can drive lifecycle calls on the same activity later.
     */
    private ActivityController<VideoSettingsAct> controller;
    private VideoSettingsAct activity;

    @Before
    public void open() {
        offline();
        controller = Robolectric.buildActivity(VideoSettingsAct.class).setup();
        activity = controller.get();
    }

    /** Taps a row and hands back the dialog it opens, with the dialog's own view. */
    private AlertDialog tap(int row) {
        activity.findViewById(row).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Pressing the positive button may post work to the main looper, so the looper is idled before
     * any assertion.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests rely on the input being the first child of the dialog's view: an EditText for the
     * home page and a RadioGroup for the start-up page.
     */
    private static Object dialogChild(AlertDialog dialog) {
        return ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    /**
     * Reads the preferences only after a pause and resume, so the check covers anything the
     * activity writes or reloads in those callbacks.
     */
    private SharedPreferences afterPauseAndResume() {
        controller.pause().resume().postResume();
        return activity.getSharedPreferences("video_downloader_settings", 0);
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageUrlIsSetAndCleared() {
        AlertDialog dialog = tap(R.id.ll_home_page_url_a);
        ((EditText) dialogChild(dialog)).setText("example.com");
        ok(dialog);
        assertEquals("http://example.com", afterPauseAndResume().getString("settings_home_page_url", null));
        assertEquals("http://example.com", label(R.id.tv_home_page_url_a));

        dialog = tap(R.id.ll_home_page_url_a);
        ((EditText) dialogChild(dialog)).setText("  ");
        ok(dialog);
        assertEquals("about:blank", afterPauseAndResume().getString("settings_home_page_url", null));
        assertEquals(activity.getString(R.string.enter_home_page), label(R.id.tv_home_page_url_a));
    }

    @Test
    public void startUpPageAndSaveHistoryAreKept() {
        AlertDialog dialog = tap(R.id.ll_start_up_page_a);
        RadioGroup choices = (RadioGroup) dialogChild(dialog);
        // Choosing the third option stores its index, 2, which maps to the last_visited_page
        // label.
        choices.check(choices.getChildAt(2).getId());
        ok(dialog);
        // A single tap on the row is expected to leave the stored flag at 0 and the switch off.
        activity.findViewById(R.id.ll_save_history_a).performClick();

        SharedPreferences settings = afterPauseAndResume();
        assertEquals(2, settings.getInt("settings_start_up_page", -1));
        assertEquals(activity.getString(R.string.last_visited_page), label(R.id.tv_start_up_page_a));
        assertEquals(0, settings.getInt("settings_save_history", -1));
        assertFalse(((Switch) activity.findViewById(R.id.sw_save_history_a)).isChecked());
    }

    @Test
    public void clearHistoryKeepsBookmarksAndDownloadsRowOpensTheList() {
        DatabaseBookHelper db = DatabaseBookHelper.getInstance(activity);
        // The tests treat the last argument 0 as history and 1 as a bookmark. After clearing,
        // history is empty and exactly one bookmark remains.
        db.insert(new URLItem("Seen", "http://seen.example/", 0));
        db.insert(new URLItem("Kept", "http://kept.example/", 1));
        // Clearing history asks first, so the dialog must be confirmed.
        ok(tap(R.id.ll_clear_history));
        assertTrue(db.getHistory().isEmpty());
        assertEquals(1, db.getBookmarks().size());

        activity.findViewById(R.id.ll_downloads).performClick();
        assertEquals(VideoDownloadAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
