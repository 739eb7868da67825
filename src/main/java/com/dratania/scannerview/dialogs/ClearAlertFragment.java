/*
 * Shows a yes/no confirm dialog whose whole body is the layout given to the constructor. "Oui"
 * calls the listener and "Non" only closes the dialog. The context, layout and listener sit in
 * fields, so the listener must be set before the dialog is shown. AddToFileAlertFragment and
 * DeleteFileAlertFragment reuse this dialog unchanged, each with its own layout.
 */
package com.dratania.scannerview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

// confirm dialog: the layout is the question, "Oui" calls the listener
public class ClearAlertFragment extends ClosedOnRecreateDialogFragment {

    private Context context;
    /**
     * A layout resource id that setView inflates as the whole body, so the question text comes
     * from the layout and no title or message is set here.
     */
    private int layout;
    private OnDialogClickListner onDialogClickListner;

    public ClearAlertFragment(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    // Android makes the dialog again this way when its screen is recreated (turned)
    public ClearAlertFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onDialogClickListner.onPositiveClick();
                    }
                })
                .setNegativeButton("Non", null)
                .create();
    }

    public void setOnDialogClickListner(OnDialogClickListner onDialogClickListner) {
        this.onDialogClickListner = onDialogClickListner;
    }

    public interface OnDialogClickListner {
        void onPositiveClick();
    }
}
