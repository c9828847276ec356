package com.ixbevan.app;

import android.webkit.CookieManager;

/**
 * The app's step on leaving: writes the WebView's cookies to storage, so the store's session
 * outlives the exit.
 */
public class AppExitHelper {
    public static void onExit() {
        CookieManager.getInstance().flush();
    }
}
