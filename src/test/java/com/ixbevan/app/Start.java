/*
 * Launches MainActivity once through MainActivityTest.launch and prints what the user would meet
 * first: the GPS dialog's message or the latest toast, any permissions asked for, and the URL
 * loaded in the WebView.
 */
package com.ixbevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches MainActivity on a Robolectric device and prints what the app shows.
 * {@code mvn test -Dtest=Start [-Dgps=off] [-Dgranted=true]}
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // GPS is on unless the gps property is exactly off. Boolean.getBoolean is true only when
        // granted equals true, ignoring case, so by default nothing is granted.
        MainActivity activity = MainActivityTest.launch(!"off".equals(System.getProperty("gps")), Boolean.getBoolean("granted"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(dialog != null ? "dialog: " + shadowOf(dialog).getMessage()
                : "toast: " + ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("asks for: " + Arrays.toString(request.requestedPermissions));
        }
        // Prints null when no page has loaded, as while a permission request is still open.
        System.out.println("loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
    }
}
