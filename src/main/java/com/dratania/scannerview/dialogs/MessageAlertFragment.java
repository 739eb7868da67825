package com.dratania.scannerview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

// shows a message with one button
public class MessageAlertFragment extends ClosedOnRecreateDialogFragment {

    private Context context;
    private String message;

    public MessageAlertFragment(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    // Android makes the dialog again this way when its screen is recreated (turned)
    public MessageAlertFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener and only closes; the message and context are lost on recreation, so
        // the dialog closes then
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }
}
