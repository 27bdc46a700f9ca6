package com.weltania.chat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Progress dialog shown while a request runs (showLoadDialog / hideLoadDialog).
 */
public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        progressBar = new ProgressBar(context);
        setContentView(progressBar);
    }

    /**
     * Draws the dialog in software, for screens whose web view misdraws over a hardware layer.
     */
    public void closeHardwareAcceleration() {
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
