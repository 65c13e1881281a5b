package applock.videolock.photolock.maindata.all_main_service;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadDailyMotion {

    /**
     * Returns group 1 of the first match of regex, or an empty string; regex needs a capturing
     * group.
     */
    public static String getRegexBack(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        String result = "";
        if (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }
}
