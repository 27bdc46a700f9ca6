/*
 * Shows a centered dialog with one message and one OK button, sized to 80% of the screen width.
 * Callers set the message with setContent and can set a listener for OK with setListener. Each
 * constructor stores the context before calling initViews, because initViews reads it to size the
 * window, and then wires the button. Pressing OK runs the listener if one is set, then dismisses
 * the dialog.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;

import netlib.util.PhoneUtil;

public class ResultDialog extends Dialog {

    private TextView contentText;
    private Button afirmBtn;

    private Context mContext;

    private View.OnClickListener listener;

    public ResultDialog(Context context) {
        super(context);

        // This has to be assigned before initViews, which reads mContext to compute the width.
        this.mContext = context;

        initViews();
        initAction();
    }

    public ResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

        initViews();
        initAction();
    }

    protected ResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initViews();
        initAction();
    }

    private void initViews() {

        setContentView(R.layout.dialog_certified);

        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the display width times 0.8, truncated, so a display 720 pixels wide gives
        // a dialog 576 pixels wide.
        lp.width = (int) (PhoneUtil.getDisplayWidth(mContext) * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        contentText = (TextView) findViewById(R.id.text_content);
        // Both views are looked up after setContentView; because this happens in the constructor,
        // setContent works straight after construction.
        afirmBtn = (Button) findViewById(R.id.ok);
    }

    private void initAction() {
        afirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null){

                    // The listener runs before dismiss is called.
                    listener.onClick(v);
                }

                dismiss();

            }
        });
    }

    /**
     * This replaces the message text and can be called before or after the dialog is shown.
     */
    public void setContent(String content){
        contentText.setText(content);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
