package applock.videolock.photolock.maindata.main_util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The downloads folder, where DownloadAsync saves videos and the downloads screen lists them.
 */
public class MainFileUtils {
    private static MainFileUtils instance;
    private Context context;

    private MainFileUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MainFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MainFileUtils(context);
        }
        return instance;
    }

    /**
     * The app's own downloads folder, made when missing.
     */
    public File getDownloadFolder() {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        return folder;
    }

    public File[] getListVideo() {
        File[] files = getDownloadFolder().listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The extension without its dot, e.g. "a.b.mp4" gives "mp4"; "" when there is none.
     */
    public static String getFileType(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The name without its extension, e.g. "a.b.mp4" gives "a.b".
     */
    public static String getFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getFileLastModified(String path) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(new File(path).lastModified()));
    }

    /**
     * Returns true when no file is left at path.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        file.delete();
        return !file.exists();
    }
}
