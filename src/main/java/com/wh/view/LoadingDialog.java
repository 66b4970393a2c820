package com.wh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.wh.app.R;

/**
 * Waiting dialog shown while a request runs. Touching outside does not close it; the caller
 * dismisses it when the answer arrives.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
