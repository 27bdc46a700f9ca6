/*
 * The constructor builds the whole dialog. initViews sets the layout, sizes and centers the
 * window, and fills the number and labels. initAction must run after it, because it attaches
 * listeners to the buttons found there. Both buttons dismiss the dialog, and the call button then
 * starts the dialer.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;

import netlib.util.PhoneUtil;

/**
 * Offers to call the service line (R.string.service_phone). Calling opens the phone's dialer with
 * the number filled in; the user places the call there.
 */
public class CallDialog extends Dialog {

    private Context mContext;
    private TextView mNumber;
    private Button mCancel;
    private Button mCall;

    public CallDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initViews();
        initAction();
    }

    private void initViews() {
        setContentView(R.layout.dialog_call);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Eighty percent of the display width, e.g. a 1080-pixel-wide display gives a width of
        // 864.
        lp.width = (int) (PhoneUtil.getDisplayWidth(mContext) * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        mNumber = (TextView) findViewById(R.id.call_number);
        mCancel = (Button) findViewById(R.id.call_cancel);
        mCall = (Button) findViewById(R.id.call_ok);
        mNumber.setText(mContext.getString(R.string.service_phone));
        mCancel.setText(R.string.call_dialog_cancel);
        mCall.setText(R.string.call_dialog_call);
    }

    private void initAction() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the dialer starts, so the dialog is gone when the user comes
                // back.
                dismiss();
                // ACTION_DIAL only opens the dialer, so it needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mContext.getString(R.string.service_phone)));
                // Starting an activity from a context that is not an activity requires the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
