/*
 * Asks for a name in a plain text field and hands the text to the listener when "Créer" is
 * pressed; "Annuler" only closes the dialog. The field is made in onCreateDialog and read only
 * inside the button's click, so the listener gets what was typed at that moment. Like the other
 * dialogs, it keeps its context and listener in fields, and a copy rebuilt by Android closes
 * itself.
 */
package com.dratania.scannerview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

// asks the name of the new file (without .txt)
public class CreateFileAlertFragment extends ClosedOnRecreateDialogFragment {

    private Context context;
    private OnDialogClickListner onDialogClickListner;

    public CreateFileAlertFragment(Context context) {
        this.context = context;
    }

    // Android makes the dialog again this way when its screen is recreated (turned)
    public CreateFileAlertFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText filename = new EditText(context);
        return new AlertDialog.Builder(context)
                .setTitle("Nom du nouveau fichier")
                .setView(filename)
                .setPositiveButton("Créer", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // An empty name calls nothing. Any other text, even a single space, is
                        // passed on exactly as typed.
                        if (!filename.getText().toString().isEmpty())
                            onDialogClickListner.onPositiveClick(filename.getText().toString());
                    }
                })
                .setNegativeButton("Annuler", null)
                .create();
    }

    public void setOnDialogClickListner(OnDialogClickListner onDialogClickListner) {
        this.onDialogClickListner = onDialogClickListner;
    }

    public interface OnDialogClickListner {
        void onPositiveClick(String filename);
    }
}
