/*
 * Small helpers for turning typed text into a URL or a Google search URL, checking for API level
 * 23 or higher, and showing a short toast.
 */
package applock.videolock.photolock.maindata.main_util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public class AppURLUtils {
    public static String stdUrl(String str) {
        String url = str.trim().replaceAll(" ", "");
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        return url;
    }

    public static String getGoogleSearchUrl(String str) {
        // Shrinks short runs of spaces, URL-encodes the rest, then turns spaces into +.
        return "https://google.com/search?q=" + Uri.encode(str.trim().replaceAll("   ", " ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void showToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
