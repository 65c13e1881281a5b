/*
 * Edits three stored settings: the home page URL, which page opens at start-up and whether history
 * is saved. It also offers clearing history and opening the download list. loadSettings copies the
 * private SharedPreferences values into fields and labels on every resume. The row dialogs change
 * only those fields and labels, and saveSettings writes all three back on every pause, so edits
 * are stored only once the screen pauses. When online, a banner loads and a wait dialog that
 * cannot be cancelled stays up while a one-second poll waits up to about ten seconds for an
 * interstitial.
 */
package applock.videolock.photolock.video_viewer_controller;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import applock.ConnectionDetector;
import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.database_main_data.DatabaseBookHelper;
import applock.videolock.photolock.maindata.main_util.AppURLUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class VideoSettingsAct extends AppCompatActivity {
    private LinearLayout llHomePageUrl;
    private LinearLayout llStartUpPage;
    private LinearLayout llSaveHistory;
    private LinearLayout llClearHistory;
    private LinearLayout llDownloads;
    private Switch swSaveHistory;
    private TextView tvHomePageUrl;
    private TextView tvStartUpPage;
    private int startUpPage = 0;// 0: blank page; 1: home page; 2: last visited page
    /**
     * The value about:blank means no home page is set; the label then shows the enter-home-page
     * prompt instead of the URL.
     */
    private String strHomePageUrl = "about:blank";
    private int saveHistory = 1; // 0: Not save; 1: save
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    ConnectionDetector connectionDetector;
    ProgressDialog dialog;
    Timer timer;
    Handler handler;
    int tickCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_setting);
        initActionBar();
        // initView has to look up the text views and switch before loadSettings, first run from
        // onPostResume, writes into them.
        initView();
        connectionDetector = new ConnectionDetector(VideoSettingsAct.this);
        // Offline, neither ad is requested and no wait dialog appears.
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
        connectionDetector = new ConnectionDetector(VideoSettingsAct.this);
        if (connectionDetector.isConnectingToInternet()) {//Go for network request
            // The first tick is posted to the main thread and runs after loadInterstitialAd()
            // returns, so mInterstitialAd is set before the tick reads it. Keep its creation in
            // this block.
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
        // Not cancelable, so only the poll or onDestroy closes this dialog.
        dialog = ProgressDialog.show(VideoSettingsAct.this, null, processMsg, false, false);
        timer = new Timer();
        tickCount = 0;
        // Created on the main thread from onCreate, so posted ticks run there and may touch the
        // dialog and the ad.
        handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts, so every view and ad call in the tick runs on the
                // main thread.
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
                        // First tick at 0 ms, then one per second: the eleventh, about ten seconds
                        // in, makes tickCount 11 and ends the wait even with no ad.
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

    /**
     * Each row click either opens its dialog or, for save history and downloads, acts at once.
     */
    private void initView() {
        llHomePageUrl = (LinearLayout) findViewById(R.id.ll_home_page_url_a);
        tvHomePageUrl = (TextView) findViewById(R.id.tv_home_page_url_a);
        llStartUpPage = (LinearLayout) findViewById(R.id.ll_start_up_page_a);
        tvStartUpPage = (TextView) findViewById(R.id.tv_start_up_page_a);
        llSaveHistory = (LinearLayout) findViewById(R.id.ll_save_history_a);
        swSaveHistory = (Switch) findViewById(R.id.sw_save_history_a);
        llClearHistory = (LinearLayout) findViewById(R.id.ll_clear_history);
        llDownloads = (LinearLayout) findViewById(R.id.ll_downloads);
        llHomePageUrl.setOnClickListener(new HomePageRowListener());
        llStartUpPage.setOnClickListener(new StartUpPageRowListener());
        llSaveHistory.setOnClickListener(new SaveHistoryRowListener());
        llClearHistory.setOnClickListener(new ClearHistoryRowListener());
        llDownloads.setOnClickListener(new DownloadsRowListener());
    }

    private void dialogSetHomePage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText edittext;
        builder.setTitle(getResources().getString(R.string.set_home_page_url));
        LinearLayout llyParent = new LinearLayout(this);
        llyParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        edittext = new EditText(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so the side inset is 60 px whatever the screen density.
        parms.setMargins(60, 0, 60, 0);
        edittext.setLayoutParams(parms);
        edittext.setSingleLine(true);
        // Prefills the current value, so with no home page set the box shows about:blank.
        edittext.setText(strHomePageUrl);
        llyParent.addView(edittext);
        builder.setView(llyParent);
        // Cancel only closes the dialog; the field is untouched because only the OK handler writes
        // it.
        builder.setNegativeButton(getResources().getString(R.string.cancel), new HomePageCancelListener());
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Whitespace-only input such as three spaces trims to empty and resets the home
                // page to about:blank. Any other text is passed untrimmed to AppURLUtils.stdUrl,
                // and the result is stored and shown.
                if (edittext.getText().toString().trim().equals("")) {
                    strHomePageUrl = "about:blank";
                    tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
                } else {
                    strHomePageUrl = AppURLUtils.stdUrl(edittext.getText().toString());
                    tvHomePageUrl.setText(strHomePageUrl);
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void dialogStartUpPage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final RadioButton rdHomePage, rdBlankPage, rdLastVisited;
        builder.setTitle(getResources().getString(R.string.choose_startup_type));
        LinearLayout llyParent = new LinearLayout(this);
        llyParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The RadioGroup keeps at most one of its buttons checked.
        final RadioGroup rgParent = new RadioGroup(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parms.setMargins(60, 0, 60, 0);
        rgParent.setLayoutParams(parms);
        // Buttons are added in the order of the startUpPage codes 0, 1 and 2, so the preselection
        // below and the OK handler line up with the stored values.
        rdBlankPage = new RadioButton(this);
        rdBlankPage.setText(getResources().getString(R.string.blank_page));
        rdBlankPage.setPadding(30, 30, 30, 30);
        rgParent.addView(rdBlankPage);
        rdHomePage = new RadioButton(this);
        rdHomePage.setText(getResources().getString(R.string.home_page));
        rdHomePage.setPadding(30, 30, 30, 30);
        rgParent.addView(rdHomePage);
        rdLastVisited = new RadioButton(this);
        rdLastVisited.setText(getResources().getString(R.string.last_visited_page));
        rdLastVisited.setPadding(30, 30, 30, 30);
        rgParent.addView(rdLastVisited);
        // Any stored value other than 0 or 1, for example 5, preselects last visited.
        if (startUpPage == 0) {
            rdBlankPage.setChecked(true);
        } else if (startUpPage == 1) {
            rdHomePage.setChecked(true);
        } else {
            rdLastVisited.setChecked(true);
        }
        llyParent.addView(rgParent);
        builder.setView(llyParent);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new StartUpPageCancelListener());
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Maps the checked button back to its code; the else branch covers last visited,
                // so OK always writes 0, 1 or 2 and turns an unknown stored value into 2.
                if (rdBlankPage.isChecked()) {
                    startUpPage = 0;
                    tvStartUpPage.setText(getResources().getString(R.string.blank_page));
                } else if (rdHomePage.isChecked()) {
                    startUpPage = 1;
                    tvStartUpPage.setText(getResources().getString(R.string.home_page));
                } else {
                    startUpPage = 2;
                    tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Tapping the row toggles the switch and keeps saveHistory in step: 1 when checked, 0
     * when not.
     */
    private void allowSaveHistory() {
        if (swSaveHistory.isChecked()) {
            // Only the field changes here; saveSettings stores it on the next pause.
            swSaveHistory.setChecked(false);
            saveHistory = 0;
        } else {
            swSaveHistory.setChecked(true);
            saveHistory = 1;
        }
    }

    private void dialogClearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.ask_clear_history));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new ClearHistoryCancelListener());
        // History is deleted only when OK is tapped; cancel just closes the dialog.
        builder.setPositiveButton(getResources().getString(R.string.ok), new ClearHistoryListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPause saves the fields before this runs again, so the reload reads back the values
        // just edited.
        loadSettings();
    }

    private void loadSettings() {
        // The file name and keys must match saveSettings, or values written on pause are not found
        // on resume.
        SharedPreferences settings = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);
        strHomePageUrl = settings.getString("settings_home_page_url", "about:blank");
        startUpPage = settings.getInt("settings_start_up_page", 0);
        saveHistory = settings.getInt("settings_save_history", 1);
        // The about:blank value shows the prompt text, matching what the home page dialog sets for
        // empty input.
        if (strHomePageUrl.equals("about:blank")) {
            tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
        } else {
            tvHomePageUrl.setText(strHomePageUrl);
        }
        // An unknown code shows the last visited label, the same choice the start-up dialog
        // preselects for it.
        if (startUpPage == 0) {
            tvStartUpPage.setText(getResources().getString(R.string.blank_page));
        } else if (startUpPage == 1) {
            tvStartUpPage.setText(getResources().getString(R.string.home_page));
        } else {
            tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
        }
        // Any stored value other than 1 shows the switch off, but saveHistory keeps the
        // stored value until the row is tapped.
        if (saveHistory == 1) {
            swSaveHistory.setChecked(true);
        } else {
            swSaveHistory.setChecked(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when the downloads row opens the download list, so edits
        // are stored before leaving.
        saveSettings();
    }

    private void saveSettings() {
        SharedPreferences settings = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Clearing first leaves only these three keys in the file; any other key stored in it is
        // removed on each pause.
        editor.clear();
        editor.putString("settings_home_page_url", strHomePageUrl);
        editor.putInt("settings_start_up_page", startUpPage);
        editor.putInt("settings_save_history", saveHistory);
        // apply writes to disk in the background, and the in-memory values are visible at once to
        // the next getSharedPreferences read.
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        // Stops the ad polling with the screen, so no tick shows an ad or touches the dialog later.
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Removes ticks already posted but not yet run, so none runs after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar up arrow finishes this screen; the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class StartUpPageRowListener implements View.OnClickListener {
        public void onClick(View v) {
            dialogStartUpPage();
        }
    }

    class HomePageRowListener implements View.OnClickListener {
        public void onClick(View v) {
            dialogSetHomePage();
        }
    }

    class ClearHistoryRowListener implements View.OnClickListener {
        public void onClick(View v) {
            dialogClearHistory();
        }
    }

    class DownloadsRowListener implements View.OnClickListener {
        public void onClick(View v) {
            // Opens the download list; this screen's onPause saves the settings first.
            startActivity(new Intent(VideoSettingsAct.this, VideoDownloadAct.class));
        }
    }

    class SaveHistoryRowListener implements View.OnClickListener {
        public void onClick(View v) {
            allowSaveHistory();
        }
    }

    /**
     * The cancel listeners only close their dialog; nothing has changed by then because only the
     * OK handlers write the fields.
     */
    class HomePageCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ClearHistoryListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Deletes every history row through the helper's shared instance on the main thread,
            // as soon as OK is tapped, without waiting for onPause.
            DatabaseBookHelper dbHelper = DatabaseBookHelper.getInstance(VideoSettingsAct.this);
            dbHelper.deleteAllHistory();
            dialog.dismiss();
        }
    }

    class StartUpPageCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
