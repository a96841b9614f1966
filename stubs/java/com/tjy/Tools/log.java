/* Replacement of the com.tjy.Tools log helper: log.e(String) writes the message to android.util.Log. */
package com.tjy.Tools;

import android.util.Log;

public class log {
    private static final String TAG = "log";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
