/*
 * Centered dialog that shows a caller-supplied message with two actions. Confirm closes it; call
 * closes it and opens a CallDialog. Every constructor sets the layout and fixes the width at 80%
 * of the screen before attaching listeners. The call dialog is created once and reused for every
 * tap.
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

public class AppealDialog extends Dialog {

    private TextView contentText;
    private TextView call;
    private Button afirmBtn;

    /**
     * Kept so the width calculation and the CallDialog constructor use the same context that was
     * passed to super.
     */
    private Context mContext;
    private CallDialog callDialog;

    public AppealDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
        initAction();
    }

    public AppealDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initViews();
        initAction();
    }

    protected AppealDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
        initAction();
    }

    private void initViews(){
        setContentView(R.layout.dialog_appeal);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width reported by PhoneUtil; on a 1080-pixel-wide screen
        // that is 864 pixels, while height stays as the layout defines it.
        lp.width = (int) (PhoneUtil.getDisplayWidth(mContext) * 0.8); // 宽度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        contentText = (TextView) findViewById(R.id.text_content);
        call = (TextView) findViewById(R.id.call);
        afirmBtn = (Button) findViewById(R.id.ok);
    }

    private void initAction(){

        callDialog = new CallDialog(mContext , R.style.my_dialog);
        // Non-cancelable, so the back key does not close the call dialog.
        callDialog.setCancelable(false);

        afirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed first, leaving the call dialog as the only one showing.
                dismiss();
                callDialog.show();
            }
        });
    }

    /**
     * Can be called any time after construction, because every constructor runs initViews and
     * looks up the text view.
     */
    public void setContent(String content){
        contentText.setText(content);
    }
}
