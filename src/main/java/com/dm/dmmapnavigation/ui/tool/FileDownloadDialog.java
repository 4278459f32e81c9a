/*
 * Alert dialog that shows the update layout, with a numeric progress bar and a text field, plus
 * one confirm button. The layout and button are set in onCreate before the base class builds the
 * dialog. The two annotated fields are filled by FileDownloadDialog_ViewBinding.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.R;

public class FileDownloadDialog extends AlertDialog {
    /**
     * Filled by FileDownloadDialog_ViewBinding, which searches the window's decor view. Binding
     * therefore has to run after onCreate has installed the layout, or the lookup throws.
     */
    @BindView(R.id.number_progress_bar)
    NumberProgressBar numberProgressBar;
    @BindView(R.id.update_content)
    TextView textView;

    private AppVersionUtil versionUtil;

    public FileDownloadDialog(Context context, AppVersionUtil versionUtil) {
        super(context);
        this.versionUtil = versionUtil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the button are handed to the alert before super.onCreate builds it, so
        // both show.
        setView(getLayoutInflater().inflate(R.layout.dialog_update, null));

        // AlertDialog dismisses itself after a button click, so confirm closes the dialog while
        // this listener only logs.
        this.setButton(BUTTON_POSITIVE, getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugUtil.d("FileDownloadDialog");
            }
        });
        super.onCreate(savedInstanceState);
    }
}
