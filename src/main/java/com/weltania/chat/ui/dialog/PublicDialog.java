package com.weltania.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * Confirm dialog with a title, a message and two buttons (left "cancel", right "ok" unless
 * setButtonText says otherwise). A tap on either button closes the dialog and then calls the
 * listener.
 */
public class PublicDialog extends Dialog {

    public interface callBack {
        void onLeftClick();

        void onRightClick();
    }

    private TextView titleText;
    private TextView messageText;
    private Button leftBtn;
    private Button rightBtn;
    private callBack listener;

    public PublicDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_public);
        titleText = (TextView) findViewById(R.id.public_dialog_title);
        messageText = (TextView) findViewById(R.id.public_dialog_message);
        leftBtn = (Button) findViewById(R.id.public_dialog_left);
        rightBtn = (Button) findViewById(R.id.public_dialog_right);
        leftBtn.setText(R.string.cancel);
        rightBtn.setText(R.string.ok);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * Sets the title and the message; an empty title hides the title line.
     */
    public void setText(String title, String message) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
    }

    public void setMessageVisiblity(boolean visible) {
        messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonText(String left, String right) {
        leftBtn.setText(left);
        rightBtn.setText(right);
    }

    /**
     * Leaves only the right button.
     */
    public void setLeftBtnGone() {
        leftBtn.setVisibility(View.GONE);
    }

    public void setListener(callBack listener) {
        this.listener = listener;
    }
}
