/*
 * Drives MainActivity on a Robolectric device to check its start-up behaviour: the GPS toast or
 * dialog, the location permission request and its answers, the store page in the WebView, link
 * handling, geolocation prompts and the back key. Each test first sets GPS and the location grant
 * through launch, which then creates and resumes a fresh activity; Start reuses launch too. Dialog
 * clicks and permission answers are fed in through Robolectric shadows, and results are read back
 * from the shadows' records of toasts, started activities, requested permissions and loaded URLs.
 */
package com.ixbevan.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "https://store.example/";
    /**
     * Fine location, then coarse location. The tests expect the app to ask for exactly these two
     * in this order, and answer pairs its results with them in the same order.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };

    /** Sets the device's GPS and location grant before a launch. */
    private static void device(boolean gps, boolean granted) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // Without a grant nothing is set, so both permissions stay denied in the Robolectric
        // application.
        if (granted) {
            shadowOf(application).grantPermissions(PERMISSIONS);
        }
    }

    static MainActivity launch(boolean gps, boolean granted) {
        device(gps, granted);
        // setupActivity runs create, start and resume, so anything the activity does on start
        // (dialog, toast, permission request, page load) has already happened when this returns.
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static void clickGpsDialogButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The dialog's button handlers run through the main looper, so it is idled before any
        // assertion reads the started activity or the cancel state.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsLayoutWithWebView() {
        MainActivity activity = launch(true, true);
        assertNotNull(activity.webView);
        assertSame(activity.webView, activity.findViewById(R.id.webView));
    }

    @Test
    public void gpsOffShowsDialogAndGpsOnShowsToast() {
        launch(true, true);
        assertEquals("GPS is Enabled in your device", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second launch in the same test. The first, with GPS on, raised no dialog, so the
        // latest dialog now is the one this launch raised.
        launch(false, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so the back key or a touch outside does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("GPS is disabled in your device. Would you like to enable it?", shadowOf(dialog).getMessage());
        assertEquals("location settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void locationSettingsOpensLocationSourceSettings() {
        MainActivity activity = launch(false, true);
        clickGpsDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelCancelsDialog() {
        MainActivity activity = launch(false, true);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // record the call.
        boolean[] cancelled = {false};
        ShadowAlertDialog.getLatestAlertDialog().setOnCancelListener(dialog -> cancelled[0] = true);
        clickGpsDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled[0]);
        // Unlike the positive button, Cancel must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notGrantedAsksForLocationAndGrantedLoadsStore() {
        MainActivity activity = launch(true, false);
        // Without the grant, the app asks for both location permissions with request code 1 and
        // holds the store page back until an answer arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(1, request.requestCode);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        activity = launch(true, true);
        WebView webView = activity.webView;
        // Already granted at start, so no request is made and the store is loaded at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getWebViewClient() instanceof MainActivity.InAppWebViewClient);
    }

    /** Answers the open permission request as Android does; returns whether the app asked again. */
    private boolean answer(MainActivity activity, int... results) {
        // The permission request was recorded as a started activity. getNextStartedActivity
        // removes it here, so the check below sees only a request made in response to this answer.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Results are PackageManager codes in the order of PERMISSIONS: 0 is granted, -1 is
        // denied.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // receiveResult matches this intent to the request code it was started with and delivers
        // the result to the activity.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // peek leaves a new request in place, so the next answer call can take it and answer it.
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    @Test
    public void permissionAnswerLoadsStoreWhenBothGrantedOrNoPromptRemains() {
        MainActivity activity = launch(true, false);
        // Only fine location is marked as still able to prompt, so a denial of it can be asked
        // about again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        // Fine granted, coarse denied: the app asks again.
        assertTrue(answer(activity, 0, -1));
        // A single result for two names: the app still asks again, and the store stays unloaded.
        assertTrue(answer(activity, 0));
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        // Both granted: no further request, and the store page loads.
        assertFalse(answer(activity, 0, 0));
        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());

        // Denied for good, or only approximate kept: Android would deny a new request at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        activity = launch(true, false);
        // Fine denied, coarse granted, and no prompt can follow: the app stops asking and loads
        // the store anyway.
        assertFalse(answer(activity, -1, 0));
        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void linkLoadsInSameWebView() {
        WebView webView = launch(true, true).webView;
        String link = HOME + "cart";
        // true means the client took over the navigation, and the link is then loaded into this
        // same WebView.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void geolocationAllowedForStoreOriginOnlyAndNeverRetained() {
        WebChromeClient client = shadowOf(launch(true, true).webView).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // Only the exact HOME string is expected to be allowed. An explicit port 443, plain http,
        // another host and null are all refused, and retain is false in every answer.
        for (String origin : new String[] {HOME, "https://other.example/", "http://store.example/", "https://store.example:443/", null}) {
            client.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow + "/" + retain));
        }
        assertEquals(List.of("true/false", "false/false", "false/false", "false/false", "false/false"), answers);
    }

    @Test
    public void backWalksHistoryThenFinishes() {
        MainActivity activity = launch(true, true);
        // Two entries allow one step back. After the first press goes back, nothing is left to go
        // back to, so the second press finishes the activity.
        shadowOf(activity.webView).pushEntryToHistory(HOME);
        shadowOf(activity.webView).pushEntryToHistory(HOME + "cart");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
