package com.prilelix.myeditlibrary.utilutil;

import android.util.Log;

/** Log helper: error, debug and info lines under one tag, or under the caller's tag. */
public class RizhiGongju {
    private static final String TAG = "Ins";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
