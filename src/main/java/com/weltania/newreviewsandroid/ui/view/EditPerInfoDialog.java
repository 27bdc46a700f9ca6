/*
 * Shows a centered confirm/cancel dialog whose width is 80% of the screen width. Every constructor
 * calls initView and then initAction. initView inflates the layout and finds the two buttons, so
 * it has to run before initAction attaches their click handlers. Confirm runs the caller's
 * optional listener and then closes the dialog, while cancel only closes it. Callers can also
 * store an Intent on the dialog and read it back later.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.weltania.newreviewsandroid.R;

import netlib.util.PhoneUtil;

public class EditPerInfoDialog extends Dialog {

    private Context context;
    private Button ensure;
    private Button cencel;

    /**
     * Optional listener; when it is null, pressing confirm only dismisses the dialog.
     */
    private View.OnClickListener ensureListener; //确认的监听

    /**
     * Held for callers, who set it with setIntent and read it with getIntent.
     */
    private Intent intent;

    public EditPerInfoDialog(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public EditPerInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected EditPerInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context) {
        this.context = context;

        setContentView(R.layout.dailog_edit_per_info);

        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the display width, truncated to an int, so a display 1080 pixels wide
        // gives a dialog 864 pixels wide; the height stays at the window's default.
        lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.8);
        window.setGravity(Gravity.CENTER);
        // The changed attributes take effect only once they are passed back to the window here.
        window.setAttributes(lp);

        ensure = (Button) findViewById(R.id.ensure);

        cencel = (Button) findViewById(R.id.cencel);


    }

    private void initAction() {

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ensureListener != null) {

                    // The caller's listener runs before dismiss is called, so its work happens
                    // while the dialog is still showing.
                    ensureListener.onClick(v);

                }

                dismiss();

            }
        });


        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditPerInfoDialog.this.dismiss();

            }
        });

    }


    /**
     * The click handler reads this field at the moment of the click, so a later call replaces an
     * earlier one even after the dialog is shown.
     */
    public void setEnsureListener(View.OnClickListener ensureListener) {
        this.ensureListener = ensureListener;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
