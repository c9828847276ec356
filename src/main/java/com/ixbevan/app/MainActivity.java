/*
 * Shows the store's web page in a WebView and sets up location access for it. On create it checks
 * whether the GPS provider is on, showing a dialog that offers location settings when it is off.
 * It then checks the fine-location grant: if granted it sets up the WebView, and if not it passes
 * both location permissions to b.h.b.a.c with code 1 and waits for the result callback. Back
 * presses walk the page history before the activity finishes.
 */
package com.ixbevan.app;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import b.b.c.h;

import ui.location.CancelListener;
import ui.location.LocationSettingsListener;

public class MainActivity extends h {
    /**
     * Its scheme, host and port define the only origin isHomeOrigin accepts, and setupWebView
     * loads it first.
     */
    private static final String HOME_URL = "https://store.example/";

    public WebView webView;

    private static boolean isHomeOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri home = Uri.parse(HOME_URL);
        Uri requested = Uri.parse(origin);
        return home.getScheme().equalsIgnoreCase(requested.getScheme())
                && home.getHost().equalsIgnoreCase(requested.getHost())
                && home.getPort() == requested.getPort();
    }

    /**
     * Loading the URL itself and returning true keeps every link inside this WebView instead of
     * handing it to another app.
     */
    public static class InAppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        // Each press steps one page back; the exit hook runs before finish only once no history
        // remains.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            AppExitHelper.onExit();
            finish();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The GPS check only informs the user and nothing waits on the dialog, so the permission
        // step below runs whichever button is pressed.
        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String message = "GPS is disabled in your device. Would you like to enable it?";

            // setCancelable(false) means back or outside taps do not dismiss it; the user must
            // pick a button.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("location settings", new LocationSettingsListener(MainActivity.this));
            builder.setNegativeButton("Cancel", new CancelListener(MainActivity.this));
            final AlertDialog alert = builder.create();
            alert.show();
        } else
            Toast.makeText(this, "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();

        String[] perm = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        // Only fine location is checked, but both names go out with request code 1, which
        // onRequestPermissionsResult matches.
        int nPermit = checkPermission(perm[0], android.os.Process.myPid(), android.os.Process.myUid());
        if (nPermit != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            b.h.b.a.c(MainActivity.this, perm, 1);
        } else {
            setupWebView();
        }


    }

    public final void setupWebView() {
        webView.loadUrl(HOME_URL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().getCacheMode();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new InAppWebViewClient());
        // Pages get location only through the chrome client below. Passing false as the retain
        // flag means the answer is not stored, so the callback decides again on each request.
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // auto-approve the store's own origin; without Android's location grant it gets none
                callback.invoke(origin, isHomeOrigin(origin), false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();

    }


    @Override
    public void onRequestPermissionsResult(int nRequestCode,
                                           String[] szPermissions,
                                           int[] nGrantResults) {
        // Both results must be granted, in fine-then-coarse order. A denial or a shorter array
        // takes the else branch.
        if (nRequestCode == 1 && nGrantResults.length > 1
                && nGrantResults[0] == PackageManager.PERMISSION_GRANTED
                && nGrantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            setupWebView();
        } else {
            // Permission Denied: ask again only while Android still shows the prompt, else load the
            // store without location.
            String[] perm = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            if (shouldShowRequestPermissionRationale(perm[0])) {
                b.h.b.a.c(MainActivity.this, perm, 1);
            } else {
                setupWebView();
            }
        }
    }
}
