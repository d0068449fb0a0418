/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry here serves. It reports
 * nothing.
 */
package com.crashlytics.android;

/**
 * Empty, unlike the real kit class, which offers reporting methods such as logException.
 */
public class Crashlytics {
}
