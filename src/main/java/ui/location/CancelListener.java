/*
 * Dismisses the GPS dialog by cancelling it; the activity it is given is not kept.
 */
package ui.location;

import android.content.DialogInterface;

import com.ixbevan.app.MainActivity;

public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
