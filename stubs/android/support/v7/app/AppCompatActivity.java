// Stand-in for the support library's AppCompatActivity (served only as an AAR): a plain
// android.app.Activity whose support action bar hands on to the platform one.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
