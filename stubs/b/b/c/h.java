package b.b.c;

import android.app.Activity;

/**
 * Stand-in for appcompat's activity, which androidx ships and no registry here serves: the base
 * MainActivity extends, a plain Activity.
 */
public class h extends Activity {
}
