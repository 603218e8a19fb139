/*
 * Ends the app at once by killing its own process.
 */
package com.zaldavex.maker.ui.home;

import android.os.Process;

public class ExitHelper {
    /**
     * Ends the app's process.
     */
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
