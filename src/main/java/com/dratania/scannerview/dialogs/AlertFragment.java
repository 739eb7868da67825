package com.dratania.scannerview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

// asks the quantity of the scanned code; an empty quantity, or one that is not a number, adds nothing
public class AlertFragment extends ClosedOnRecreateDialogFragment {

    private Context context;
    private OnDialogClickListner onDialogClickListner;

    public AlertFragment(Context context) {
        this.context = context;
    }

    // Android makes the dialog again this way when its screen is recreated (turned)
    public AlertFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // context is null after the no-argument constructor; ClosedOnRecreateDialogFragment keeps
        // such a dialog from showing
        final EditText quantity = new EditText(context);
        // digits and one decimal point only, so "2.5" can be typed; a lone "." still gets through
        // and fails to parse
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return new AlertDialog.Builder(context)
                .setTitle("Quantité")
                .setView(quantity)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            // the listener must be set before OK is pressed; an empty field closes
                            // the dialog without calling it
                            if (!quantity.getText().toString().isEmpty())
                                onDialogClickListner.onPositiveClick(Float.parseFloat(quantity.getText().toString()));
                        } catch (NumberFormatException e) {
                            // not a number (".") adds nothing, as an empty quantity
                        }
                    }
                })
                .setNegativeButton("Annuler", null)
                .create();
    }

    public void setOnDialogClickListner(OnDialogClickListner onDialogClickListner) {
        this.onDialogClickListner = onDialogClickListner;
    }

    public interface OnDialogClickListner {
        /**
         * the typed quantity as a float, for example "2.5" gives 2.5 and "3" gives 3.0
         */
        void onPositiveClick(float quantity);
    }
}
