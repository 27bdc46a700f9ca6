/*
 * Asks the user for one piece of text. The constructor inflates dialog_public_edit, sets default
 * cancel and ok labels and wires both buttons; setText, setEditText and setListener fill in the
 * rest before the dialog is shown. Each button dismisses the dialog and then calls the listener if
 * one is set, the right button passing the field's current text as a string.
 */
package com.weltania.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * Dialog with a title, a message, one text field and two buttons. The right button hands the
 * field's text to the listener. A tap on either button closes the dialog first.
 */
public class PublicEditDialog extends Dialog {

    public interface callBack {
        void onLeftClick();

        void onRightClick(String text);
    }

    private TextView titleText;
    private TextView messageText;
    private EditText editText;
    private Button leftBtn;
    private Button rightBtn;
    /**
     * May stay null; the buttons then only close the dialog.
     */
    private callBack listener;

    public PublicEditDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_public_edit);
        titleText = (TextView) findViewById(R.id.public_edit_dialog_title);
        messageText = (TextView) findViewById(R.id.public_edit_dialog_message);
        editText = (EditText) findViewById(R.id.public_edit_dialog_edit);
        leftBtn = (Button) findViewById(R.id.public_edit_dialog_left);
        rightBtn = (Button) findViewById(R.id.public_edit_dialog_right);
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
                // The dialog closes before the callback runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    // The text is read at tap time, untrimmed, and may be an empty string.
                    listener.onRightClick(editText.getText().toString());
                }
            }
        });
    }

    /**
     * Sets the title and the message above the field; an empty message hides its line.
     */
    public void setText(String title, String message) {
        titleText.setText(title);
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor after the prefilled text; for example, "abc" sets the selection to 3. A
        // null text sets no selection.
        if (text != null) {
            editText.setSelection(text.length());
        }
    }

    public void setListener(callBack listener) {
        this.listener = listener;
    }
}
