/*
 * Opens the system location-source settings screen when the GPS dialog's positive button is
 * pressed, using the stored activity to start it.
 */
package ui.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ixbevan.app.MainActivity;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LocationSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is left as it is; the settings screen opens over the activity.
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(myIntent);
    }

}
