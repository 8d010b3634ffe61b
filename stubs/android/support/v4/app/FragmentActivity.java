// Stand-in for the old support library's FragmentActivity (no registry here serves it): ACRA 4.9.2's crash dialog extends it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
