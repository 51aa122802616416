// Stand-in for utilcode's ToastUtils (com.blankj:utilcodex needs androidx at run time): only showShort.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
