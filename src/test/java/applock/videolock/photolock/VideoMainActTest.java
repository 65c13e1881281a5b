package applock.videolock.photolock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import applock.videolock.photolock.maindata.database_main_data.DatabaseBookHelper;
import applock.videolock.photolock.video_model.URLItem;
import applock.videolock.photolock.video_viewer_controller.VideoHisBookAct;
import applock.videolock.photolock.video_viewer_controller.VideoMainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VideoMainActTest extends AppTestBase {
    private VideoMainAct start() {
        return Robolectric.setupActivity(VideoMainAct.class);
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_main);
    }

    private static void finishPage(VideoMainAct activity, String url) {
        shadowOf(web(activity)).getWebViewClient().onPageFinished(web(activity), url);
    }

    private void setStartUp(int page, String homeUrl) {
        context.getSharedPreferences("video_downloader_settings", 0).edit()
                .putInt("settings_start_up_page", page).putString("settings_home_page_url", homeUrl).commit();
    }

    @Test
    public void startPageFollowsSettings() {
        VideoMainAct blank = start();
        assertEquals(View.VISIBLE, blank.findViewById(R.id.gv_home).getVisibility());
        assertEquals(View.GONE, web(blank).getVisibility());
        assertNull(shadowOf(web(blank)).getLastLoadedUrl());
        finishPage(blank, "http://last.example/");

        setStartUp(1, "http://home.example/");
        assertEquals("http://home.example/", shadowOf(web(start())).getLastLoadedUrl());

        setStartUp(2, "http://home.example/");
        VideoMainAct last = start();
        assertEquals("http://last.example/", shadowOf(web(last)).getLastLoadedUrl());
        assertEquals(View.GONE, last.findViewById(R.id.gv_home).getVisibility());
    }

    @Test
    public void addressBarOpensAddressOrSearch() {
        VideoMainAct activity = start();
        EditText etUrl = (EditText) activity.findViewById(R.id.et_url);
        etUrl.setText("   ");
        etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(shadowOf(web(activity)).getLastLoadedUrl());

        etUrl.setText("example.com");
        etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com", shadowOf(web(activity)).getLastLoadedUrl());

        etUrl.setText("funny cat videos");
        etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://google.com/search?q=funny+cat+videos", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void historyIsKeptOnlyWhileSaveHistoryIsOn() {
        VideoMainAct activity = start();
        finishPage(activity, "http://kept.example/");
        context.getSharedPreferences("video_downloader_settings", 0).edit().putInt("settings_save_history", 0).commit();
        finishPage(activity, "http://not-kept.example/");

        DatabaseBookHelper db = DatabaseBookHelper.getInstance(context);
        assertEquals(1, db.getHistory().size());
        assertEquals("http://kept.example/", db.getHistory().get(0).getUrl());
        assertTrue(db.getBookmarks().isEmpty());
    }

    @Test
    public void bookmarkIsAddedOnceShownInTheGridAndOpened() {
        ActivityController<VideoMainAct> controller = Robolectric.buildActivity(VideoMainAct.class).setup();
        VideoMainAct activity = controller.get();
        EditText etUrl = (EditText) activity.findViewById(R.id.et_url);
        etUrl.setText("video.example");
        etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        assertEquals(context.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        assertEquals(context.getString(R.string.bookmark_not_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DatabaseBookHelper.getInstance(context).getBookmarks().size());

        controller.pause().resume();
        GridView grid = (GridView) activity.findViewById(R.id.gv_home);
        assertEquals(1, grid.getAdapter().getCount());
        activity.onBackPressed();
        grid.performItemClick(null, 0, 0);
        assertEquals("http://video.example", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, grid.getVisibility());
    }

    private static ListView listOf(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listRowHandsItsUrlBackToTheBrowser() {
        DatabaseBookHelper.getInstance(context).insert(new URLItem("Kept", "http://kept.example/", 1));
        VideoMainAct activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_bookmarks);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra("bookmarks", false));

        VideoHisBookAct list = Robolectric.buildActivity(VideoHisBookAct.class, request).setup().get();
        ListView lv = listOf(list);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_finish).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("http://kept.example/", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void deleteButtonRemovesTheRow() {
        DatabaseBookHelper db = DatabaseBookHelper.getInstance(context);
        db.insert(new URLItem("Seen", "http://seen.example/", 0));
        VideoHisBookAct list = Robolectric.buildActivity(VideoHisBookAct.class).setup().get();
        ListView lv = listOf(list);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_delete).performClick();

        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(db.getHistory().isEmpty());
        assertEquals(context.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }
}
