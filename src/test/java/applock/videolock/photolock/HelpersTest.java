package applock.videolock.photolock;

import static org.junit.Assert.assertEquals;

import applock.videolock.photolock.maindata.all_main_service.DownloadDailyMotion;
import applock.videolock.photolock.maindata.main_util.AllVideoControl;
import applock.videolock.photolock.maindata.main_util.AppURLUtils;

import org.junit.Test;

public class HelpersTest {
    @Test
    public void regexGivesGroupOneOrEmpty() {
        assertEquals("x7tgad0", DownloadDailyMotion.getRegexBack("dailymotion.com/video/x7tgad0?pl=1", "video/([a-z0-9]+)"));
        assertEquals("", DownloadDailyMotion.getRegexBack("no id here", "video/([a-z0-9]+)"));
    }

    @Test
    public void durationIsHoursMinutesSeconds() {
        assertEquals("01:02:05", AllVideoControl.getDurationInSecond(3725000));
        assertEquals("00:00:00", AllVideoControl.getDurationInSecond(999));
        assertEquals("100:00:00", AllVideoControl.getDurationInSecond(360000000L));
    }

    @Test
    public void urlsAreMadeFromTheAddressBar() {
        assertEquals("http://example.com/a", AppURLUtils.stdUrl(" example.com/ a "));
        assertEquals("https://example.com", AppURLUtils.stdUrl("https://example.com"));
        assertEquals("https://google.com/search?q=cat+videos", AppURLUtils.getGoogleSearchUrl(" cat   videos "));
    }
}
