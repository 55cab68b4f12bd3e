/*
 * Stand-in for the app-store update SDK, which no registry serves. It takes the settings the app
 * passes (they change nothing here), answers an update check on the main thread after the call
 * has returned, and records a download request. With no store to ask it answers 1 (the latest is installed); only a test's own
 * call to offer() hands it an update to report as 0.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q {
    private static r listener;
    private static o offered;
    private static boolean downloadAsked;

    public static void b(boolean value) {
    }

    public static void a(boolean value) {
    }

    /**
     * Checks for an update; the listener set by then hears the answer.
     */
    public static void a(Context context, boolean value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(offered != null ? 0 : 1, offered);
                }
            }
        });
    }

    public static void a(r updateListener) {
        listener = updateListener;
    }

    /**
     * Downloads the update the user accepted.
     */
    public static void a() {
        downloadAsked = true;
    }

    /**
     * For tests: the update the next checks report, or null for none.
     */
    public static void offer(o update) {
        offered = update;
        downloadAsked = false;
    }

    public static boolean downloadAsked() {
        return downloadAsked;
    }
}
