/*
 * Creates the Firebase Analytics instance when the process starts and keeps it for screens to
 * fetch; getAnalytics returns null if called before onCreate.
 */
package com.telbevan.emoticons;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds the analytics instance that the screens log their events to.
 */
public class App extends Application {

    private FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
