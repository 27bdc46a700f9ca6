/*
 * Shows a centred notification dialog, 80% of the screen width, whose single button first closes
 * the dialog and then passes the click to an optional listener.
 */
package com.weltania.newreviewsandroid.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.weltania.newreviewsandroid.R;

import netlib.util.PhoneUtil;

/**
 * 认证信息通知对话框
 */

public class CertifiedDialog extends Dialog {

    private Button ok;
    private View.OnClickListener listener;

    public CertifiedDialog(Context context) {
        super(context);
        initView(context);
    }

    public CertifiedDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected CertifiedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Every constructor calls this. The layout must be set before findViewById, or the button
     * lookup returns null. Example: on a 1080 px wide display the window width becomes (int)(1080
     * * 0.8) = 864 px.
     */
    public void initView(Context context) {
        setContentView(R.layout.dialog_certified);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener sees an
                // already-closing dialog. With no listener set, the button only closes it.
                dismiss();

                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * The field is read on each click, so a listener set after the dialog is shown still takes
     * effect.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
