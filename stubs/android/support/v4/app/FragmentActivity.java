// Stand-in for the support library's FragmentActivity (served only as an AAR): an empty Activity,
// as Glide 3.7.0 needs the class to compile and to run (its verifier wants an Activity).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
