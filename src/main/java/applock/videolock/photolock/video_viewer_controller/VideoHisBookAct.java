package applock.videolock.photolock.video_viewer_controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import applock.videolock.photolock.R;
import applock.videolock.photolock.maindata.all_adapter.LVHisBookAdapter;
import applock.videolock.photolock.maindata.database_main_data.DatabaseBookHelper;

/**
 * Lists the bookmarks (extra "bookmarks" true) or the history; LVHisBookAdapter hands a tapped
 * URL back to the caller.
 */
public class VideoHisBookAct extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean bookmarks = getIntent().getBooleanExtra("bookmarks", false);
        setTitle(bookmarks ? R.string.bookmarks : R.string.history);
        DatabaseBookHelper dbHelper = DatabaseBookHelper.getInstance(this);
        ListView lvHisBook = new ListView(this);
        lvHisBook.setAdapter(new LVHisBookAdapter(this, bookmarks ? dbHelper.getBookmarks() : dbHelper.getHistory()));
        setContentView(lvHisBook);
    }
}
