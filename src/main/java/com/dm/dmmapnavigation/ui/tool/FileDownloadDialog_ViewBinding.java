/*
 * Assigns the two annotated fields of a FileDownloadDialog to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the dialog window's decor
 * view, so the content must already be set up. A missing or wrongly typed view makes
 * findRequiredViewAsType throw.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.R;

public class FileDownloadDialog_ViewBinding implements Unbinder {
    private FileDownloadDialog target;

    public FileDownloadDialog_ViewBinding(FileDownloadDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public FileDownloadDialog_ViewBinding(FileDownloadDialog target, View source) {
        this.target = target;

        // Find required view by id
        target.textView = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'textView'", TextView.class);
        target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
    }

    @Override
    public void unbind() {
        FileDownloadDialog target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means the binder keeps no reference to the dialog once unbinding
        // is done.
        this.target = null;

        target.textView = null;
        target.numberProgressBar = null;
    }
}
