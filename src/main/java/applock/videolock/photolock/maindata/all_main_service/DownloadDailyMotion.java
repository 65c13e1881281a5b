/*
 * Returns the first capture group of the first regex match in a string, or an empty string when
 * nothing matches.
 */
package applock.videolock.photolock.maindata.all_main_service;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadDailyMotion {

    public static String getRegexBack(String strTtile, String duoi) {
        Matcher m2 = Pattern.compile(duoi).matcher(strTtile);
        String result = "";
        if (m2.find()) {
            result = m2.group(1);
        }
        return result;
    }
}
