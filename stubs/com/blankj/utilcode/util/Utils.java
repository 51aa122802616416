// Stand-in for utilcode's Utils (com.blankj:utilcodex needs androidx at run time): only getApp().
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public final class Utils {
    /** The running Application, as the framework's ActivityThread holds it. */
    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
