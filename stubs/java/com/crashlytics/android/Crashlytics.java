package com.crashlytics.android;

/**
 * Stand-in for Crashlytics' crash-reporting kit, which is not served: it collects and sends
 * nothing.
 */
public class Crashlytics {
}
