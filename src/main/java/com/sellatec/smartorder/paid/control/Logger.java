/*
 * Wraps android.util.Log so that messages appear as [ msg ] and all output can be silenced at run
 * time. Printing stack traces is controlled by a separate flag, which is off by default.
 */
package com.sellatec.smartorder.paid.control;

import android.util.Log;

public class Logger {

    public static final boolean DEBUG = false;

    
    /**
     * Public and mutable, and read on every call, so setting it false from anywhere silences every
     * logging method at once.
     */
    public static boolean logEnabled = true;
    public static boolean printStackTraces = false;

    
    public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, "[ " + msg + " ]");
        }
    }

    public static void error(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, "[ " + msg + " ]");
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            Log.e(tag, "[ " + msg + " ]", throwable);
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, "[ " + msg + " ]");
        }
    }

    public static void verbose(String tag, String msg) {
        if (logEnabled) {
            Log.v(tag, "[ " + msg + " ]");
        }
    }

    public static void warn(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, "[ " + msg + " ]");
        }
    }

    /**
     * Unlike the other logging methods, this one passes msg without the bracket wrapper.
     */
    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            Log.w(tag, msg, throwable);
        }
    }

    
    /*
     * Does nothing; returns immediately
     */
    public static void noOpTag (String tag) {
    }

    public static void noOp() {
    }

    
    /**
     * Prints only when printStackTraces is set; logEnabled has no effect here.
     */
    public static void printStackTrace(Exception e) {
        if (printStackTraces) {
            e.printStackTrace();
        }
    }

}
