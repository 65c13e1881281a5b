package applock.videolock.photolock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import applock.videolock.photolock.maindata.main_util.MainFileUtils;
import applock.videolock.photolock.video_viewer_controller.VideoMainAct;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadTest extends AppTestBase {
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("video".getBytes());
            exchange.close();
        });
        // Sends part of the body, then holds until the test lets it go.
        server.createContext("/long.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[100]);
            body.flush();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    private File offer(String path) {
        VideoMainAct activity = Robolectric.setupActivity(VideoMainAct.class);
        WebView webView = (WebView) activity.findViewById(R.id.wv_main);
        shadowOf(webView).getDownloadListener().onDownloadStart(base + path, "", null, "video/mp4", 0);
        assertEquals(1, VideoMainAct.videoListAsync.size());
        return new File(MainFileUtils.getInstance(context).getDownloadFolder(), path.substring(1));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String onlyNotificationText() {
        assertEquals(1, notifications().size());
        return notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void offeredVideoLandsInTheDownloadsFolder() throws Exception {
        File file = offer("/clip.mp4");
        waitFor(() -> VideoMainAct.videoListAsync.isEmpty(), 10);
        assertEquals(5, file.length());
        assertEquals(context.getString(R.string.download_done), onlyNotificationText());
        assertNull(notifications().getAllNotifications().get(0).actions);
    }

    @Test
    public void cancelActionStopsTheDownload() throws Exception {
        File file = offer("/long.mp4");
        waitFor(() -> file.length() > 0 && notifications().size() == 1, 10);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(1, notification.actions.length);

        notification.actions[0].actionIntent.send();
        waitFor(() -> VideoMainAct.videoListAsync.isEmpty(), 5);
        assertFalse(file.exists());
        assertEquals(0, notifications().size());

        // Bytes still in flight when the task stops bring back neither the file nor the notification.
        release.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, notifications().size());
    }

    @Test
    public void httpErrorSaysTheDownloadFailed() throws Exception {
        File file = offer("/missing.mp4");
        waitFor(() -> VideoMainAct.videoListAsync.isEmpty(), 10);
        assertFalse(file.exists());
        assertEquals(context.getString(R.string.download_failed), onlyNotificationText());
    }
}
