package com.dratania.scannerview.dialogs;

import android.content.Context;

// same confirm dialog as ClearAlertFragment, with its own message layout
public class AddToFileAlertFragment extends ClearAlertFragment {

    public AddToFileAlertFragment(Context context, int layout) {
        super(context, layout);
    }

    /**
     * the form Android calls when the screen is recreated; ClosedOnRecreateDialogFragment then
     * closes it
     */
    public AddToFileAlertFragment() {
    }
}
