// Stand-in for the support library's Fragment (served only as an AAR): empty, Glide 3.7.0 needs
// the class to compile and to run.
package android.support.v4.app;

public class Fragment {
}
