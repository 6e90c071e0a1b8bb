/*
 * Stand-in for Fabric Crashlytics (not served here): its log line goes to the device log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        // Only the device log gets the line, unlike Crashlytics, which also keeps it for crash
        // reports.
        Log.println(priority, tag, msg);
    }
}
