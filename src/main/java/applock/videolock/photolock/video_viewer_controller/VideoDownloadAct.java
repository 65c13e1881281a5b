/*
 * Lists the device's MP4 videos, newest first, and shows ads while the list loads. When a
 * connection is reported, onCreate starts a banner load and the interstitial path. In that path,
 * loadInterstitialAd opens a wait dialog, starts a one-second poll on the main thread and requests
 * an interstitial. The ad is shown either by its load listener or by the poll, which then closes
 * the dialog. Every onPostResume runs LoadAsync, which scans files off the main thread and fills
 * the list adapter back on it, and onDestroy stops the poll and dismisses the wait dialog.
 */
package applock.videolock.photolock.video_viewer_controller;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import applock.ConnectionDetector;
import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.all_adapter.LVDownloadAdapter;
import applock.videolock.photolock.maindata.main_util.AllVideoControl;
import applock.videolock.photolock.maindata.main_util.MainFileUtils;
import applock.videolock.photolock.video_model.VideoFile;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDownloadAct extends AppCompatActivity {
    private ListView lvDownloaded;
    /**
     * Rebuilt by each LoadAsync run on the background thread and handed to the adapter in
     * onPostExecute; a scan that finds no files leaves it as it was.
     */
    private ArrayList<VideoFile> listItems;
    private LVDownloadAdapter adapter;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    ConnectionDetector connectionDetector;
    /**
     * Wait dialog for the ad poll, separate from the loading dialog that LoadAsync keeps in its
     * own field of the same name.
     */
    ProgressDialog dialog;
    /**
     * Set to null once the poll stops; the tick and onDestroy test it to see whether the poll is
     * still running.
     */
    Timer timer;
    Handler handler;
    /**
     * Counts poll ticks since startTimer reset it; the poll gives up once this passes 10.
     */
    int tickCount = 0;
    /**
     * Holds the counter value manageAd read, not the one it writes back.
     */
    public int varCounter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_download);
        initActionBar();

        lvDownloaded = (ListView) findViewById(R.id.lv_downloaded_a);
        connectionDetector = new ConnectionDetector(VideoDownloadAct.this);
        // Offline, neither ad is requested, no wait dialog appears and only the file list loads.
        if (connectionDetector.isConnectingToInternet()) {//Go for network request
            loadInterstitialAd();
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
    private void loadInterstitialAd() {
        // Checks connectivity again so the method works when called on its own; without a
        // connection it starts no dialog or timer.
        connectionDetector = new ConnectionDetector(VideoDownloadAct.this);
        if (connectionDetector.isConnectingToInternet()) {//Go for network request
            // The timer's first tick runs on the main thread after loadInterstitialAd() returns, so
            // mInterstitialAd is already assigned when the tick reads it. Keep the interstitial
            // creation in this same synchronous block.
            startTimer();
            MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.FINALINTERSTITIAL));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
                @Override
                public void onAdOpened() {}
                @Override
                public void onAdLeftApplication() {}
                @Override
                public void onAdFailedToLoad(int i) {}
                @Override
                public void onAdClosed() {}
            });
        }
    }

    // Shows a wait dialog and polls once a second until the interstitial is shown or ten ticks pass
    private void startTimer() {
        String processMsg = "please wait...";
        // The last argument makes the dialog not cancelable, so the user cannot close it; only the
        // poll or onDestroy dismisses it.
        dialog = ProgressDialog.show(VideoDownloadAct.this, null, processMsg, false, false);
        timer = new Timer();
        tickCount = 0;
        // Created on the main thread from onCreate, so every Runnable posted to it runs there and
        // may touch the dialog and the ad.
        handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the timer's own thread, so each tick only posts to the
                // handler and all view and ad work stays on the main thread.
                handler.post ( new Runnable () {
                    @Override
                    public void run () {
                        tickCount++;
                        if (mInterstitialAd.isLoaded())
                        {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                        // The first tick runs at 0 ms and then one each second, so the eleventh
                        // tick, about ten seconds in, makes tickCount 11 and ends the wait even if
                        // no ad has loaded.
                        if(tickCount>10){
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }}, 0, 1000);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar up arrow finishes this screen and returns to whatever started it; the
        // item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, not only the first, so coming back to the screen rescans the files
        // and replaces the adapter.
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        LoadAsync loadAsync = new LoadAsync();
        loadAsync.execute();
    }

    private class LoadAsync extends AsyncTask<Void, Void, String> {
        /**
         * Loading dialog for the scan; it hides the outer ad wait dialog field inside this class.
         */
        private ProgressDialog dialog;
        // Newest files first
        class NewestFirstComparator implements Comparator<File>{
            @Override
            public int compare(File f1, File f2) {
                // Compares with branches instead of subtracting, since the difference of two long
                // timestamps need not fit the int result. Example: f1 at 5000 ms and f2 at 3000 ms
                // gives -1, so f1 sorts first.
                if(f1.lastModified() > f2.lastModified()){
                    return -1;
                }else if(f1.lastModified() < f2.lastModified()){
                    return 1;
                }else {
                    return 0;
                }
            }
        }
        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            dialog = new ProgressDialog(VideoDownloadAct.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground (Void...voids){
            MainFileUtils fileUtils = MainFileUtils.getInstance(VideoDownloadAct.this);
            File[] listFiles = fileUtils.getListVideo();
            // Sorting before filtering keeps the kept entries in newest-first order.
            Arrays.sort(listFiles, new NewestFirstComparator());
            // A non-null result tells onPostExecute to show the no-video toast instead of setting
            // an adapter.
            if (listFiles.length <= 0){
                return "OK";
            } else {
                listItems = new ArrayList<>();
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        Log.d("myLog", "Is directory");
                    } else {
                        String fileName = file.getName();
                        String fileExt = MainFileUtils.getFileType(fileName);
                        // The extension test ignores case, so CLIP.MP4 is kept while clip.mkv and
                        // any subfolder are skipped with a log line.
                        if (fileExt.toLowerCase().equals("mp4")) {
                            String fileRealName = MainFileUtils.getFileName(fileName);
                            String filePath = file.getPath();
                            // Reads each file's duration during the scan, so the scan's cost grows
                            // with the number of MP4 files.
                            long duration = AllVideoControl.getDuration(VideoDownloadAct.this, Uri.fromFile(new File(filePath)));
                            String lastMod = MainFileUtils.getFileLastModified(filePath);
                            VideoFile videoFile = new VideoFile(fileRealName, fileExt, filePath, duration, lastMod);
                            listItems.add(videoFile);
                        } else {
                            Log.d("myLog", "Do not add");
                        }
                    }
                }
            }
            // null means the list is ready; a folder with files but no MP4 leaves listItems empty
            // and still takes this path, so the list is set empty and no toast appears.
            return null;
        }

        @Override
        protected void onPostExecute (String result){
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                Toast.makeText(VideoDownloadAct.this, "You do not have any video!", Toast.LENGTH_SHORT).show();
            } else {
                adapter = new LVDownloadAdapter(VideoDownloadAct.this, listItems);
                lvDownloaded.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ad polling with the screen, so no tick shows an ad or touches the dialog later.
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Removes ticks already posted but not yet run, so none of them runs after the screen
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Cycles a stored counter through 0, 1, 2 and back: a read of 0 writes 1, 1 writes 2, and 2 or
     * more writes 0.
     */
    public void manageAd(){
        final String myPrefs = "anyVideoDownloader";
        SharedPreferences mPrefs = getSharedPreferences(myPrefs, MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        varCounter = mPrefs.getInt("counter", 0);
        if (varCounter == 0) {
            mEditor.putInt("counter", varCounter + 1);
        }
        else if (varCounter >= 2) {
            mEditor.putInt("counter", 0);
        }
        else {
            mEditor.putInt("counter", varCounter + 1);
        }
        // commit to storage
        mEditor.apply();
    }

}
