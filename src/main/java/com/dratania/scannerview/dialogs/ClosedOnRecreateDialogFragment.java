package com.dratania.scannerview.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

// the app's dialogs keep their context and listener in fields; a dialog that Android makes again
// when its screen is recreated (turned) has lost them, so it closes
public abstract class ClosedOnRecreateDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation and non-null only when Android restores the
        // fragment; showsDialog is turned off before dismiss so no dialog is shown
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }
}
