package com.dratania.scannerview.dialogs;

import android.content.Context;

// same confirm dialog as ClearAlertFragment, with its own message layout
public class DeleteFileAlertFragment extends ClearAlertFragment {

    public DeleteFileAlertFragment(Context context, int layout) {
        super(context, layout);
    }

    /**
     * the form Android calls when the screen is recreated; such an instance closes at once
     */
    public DeleteFileAlertFragment() {
    }
}
