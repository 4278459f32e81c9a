/*
 * Builds AlertDialog instances but never shows them, so each caller decides when to call show().
 * The single-button, confirm/cancel and radio builders fill in a title and a message or choice
 * list, then wire the listeners they are given. The view builder adds a button only for each
 * non-null listener. The progress builder returns an empty dialog that back and outside touches
 * cannot close. Confirm and cancel labels come from string resources of the passed Context.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dm.dmmapnavigation.R;

public class DialogUtil {
    //单个按钮的dialog
    public static AlertDialog singleButtonDialogBuilder(Context ctx, String title, String des, String btnText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(des)
                .setNegativeButton(btnText, listener)
                .create();
    }

    //两个按钮的dialog
    public static AlertDialog okCancelDialogBuilder(Context ctx, String title, String des, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(des)
                .setPositiveButton(ctx.getString(R.string.confirm), okListener)
                .setNegativeButton(ctx.getString(R.string.cancel), cancelListener)
                .create();
    }

    //单选的dialog
    public static AlertDialog radioDialogBuilder(Context ctx, int title, int selectId, String[] items, DialogInterface.OnClickListener okListener) {
        // Turns the title resource id into text and hands off to the String overload.
        return radioDialogBuilder(ctx, ctx.getString(title), selectId, items, okListener);
    }

    //单选的dialog
    public static AlertDialog radioDialogBuilder(Context ctx, String title, int selectId, String[] items, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setIcon(R.mipmap.icon);
        // selectId is the index shown as checked, and -1 checks nothing. Tapping an item calls
        // okListener with that index and leaves the dialog open, so okListener must dismiss it if
        // it should close.
        builder.setSingleChoiceItems(items, selectId, okListener);
        // The only button sits in the positive slot but carries the cancel label, and it does
        // nothing beyond dismissing.
        builder.setPositiveButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    //进度对话框，点不掉
    public static AlertDialog progressDialogBuilder(Context ctx) {
        // No title, message or view is set here, so callers add content themselves. They also must
        // dismiss it in code, since setCancelable(false) blocks back and outside touches.
        return new AlertDialog.Builder(ctx).setCancelable(false).create();
    }

    //图文dialog
    public static AlertDialog buildViewDialog(Context ctx, String title, View v, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setView(v);

        // A null listener leaves that button out. Passing both as null gives a dialog with no
        // buttons, closable only by back or an outside touch.
        if (okListener != null) {
            builder.setPositiveButton(ctx.getString(R.string.confirm), okListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton(ctx.getString(R.string.cancel), cancelListener);
        }
        return builder.create();
    }
}
