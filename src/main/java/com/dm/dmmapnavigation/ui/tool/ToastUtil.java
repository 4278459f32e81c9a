/*
 * Shows one short toast at a time, cancelling the previous one first. Exceptions are swallowed, so
 * callers never see a failure.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * The last toast shown, kept so the next call can cancel it.
     */
    private static Toast curToast;

    public static void showToast(Context context, String content) {
        try {
            if (curToast != null) {
                curToast.cancel();
            }
            curToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            curToast.show();
        } catch (Exception e) {
        }
    }
}
