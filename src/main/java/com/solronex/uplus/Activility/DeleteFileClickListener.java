/*
 * Dialog button handler that deletes the file it was built with, whatever button index arrives.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

import java.io.File;

class DeleteFileClickListener implements DialogInterface.OnClickListener {
    final File file;
    final BaseOrderAdd orderAdd;

    DeleteFileClickListener(BaseOrderAdd baseOrderAdd, File file) {
        this.orderAdd = baseOrderAdd;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.file.delete();
    }
}
