/*
 * Full-screen dialog that collects a tag name and hands it back through OnClickListener.back
 * together with the type given to show(int). onCreate builds the views and wires confirm, cancel
 * and clear. A text watcher keeps the clear icon and the remaining-character count in step with
 * the 20-character limit. Confirming checks the text before calling back, then dismisses and
 * empties the field for the next use.
 */
package com.weltania.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.utils.WeltaniaUtils;

public class AddProductDialog extends Dialog {


    private EditText editText;
    private TextView textView;
    private View ok, cancel;
    private OnClickListener clickListener;
    private ImageView clearEditText;
    /**
     * Set by show(int) and returned unchanged with the entered text; DEFAULT_PRO, UP_PRO and
     * DOWN_PRO are the values defined for it.
     */
    private int type;
    public static final int DEFAULT_PRO = 1;
    public static final int UP_PRO = 2;
    public static final int DOWN_PRO = 3;

    public AddProductDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AddProductDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public AddProductDialog(Context context) {
        super(context, R.style.my_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to fill the screen; R.style.my_dialog supplies the rest of the look.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.add_product_dialog);
        this.editText = (EditText) this.findViewById(R.id.editText);
        this.textView = (TextView) this.findViewById(R.id.acount_textView);
        this.clearEditText = (ImageView) this.findViewById(R.id.clearEditText);
        editText.addTextChangedListener(mTextWatcher);
        ok = this.findViewById(R.id.ok);
        cancel = this.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String temp = editText.getText().toString();
                // Removes every space character, so " a b " becomes "ab" and input made only of
                // spaces counts as empty; other whitespace such as tabs stays.
                if (temp.indexOf(" ") > -1) {
                    temp = temp.replaceAll(" ", "");
                }
                if (TextUtils.isEmpty(temp)) {
                    Toast.makeText(getContext(), "请输入标签名称", Toast.LENGTH_LONG).show();
                } else {
                    // Text containing the enumeration comma is refused with a toast, and the
                    // dialog stays open with the text kept.
                    if(temp.indexOf("、") > -1) {
                        Toast.makeText(getContext(), "输入标签不能包含“、”", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The listener is optional; the dialog dismisses and clears whether or not one
                    // is set.
                    if (clickListener != null) {
                        clickListener.back(temp, type);
                    }
                    dismiss();
                    // Clearing after dismissing means the next show starts with an empty field and
                    // a reset counter.
                    editText.setText("");
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                editText.setText("");
            }
        });

        clearEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });


    }

    TextWatcher mTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // typed is the text from the change position to the end, and it is only used in the
            // log line.
            String typed = s.toString().substring(start);

            Log.d("TAG", "typed:" + typed.length() + ",s:" + s + "," + s.length() + ",start:" + start + ",before:" + before
                    + ",count:" + count);
            // INVISIBLE keeps the clear icon's space, so the field does not shift as text appears
            // or disappears.
            if (s.length() > 0) {
                clearEditText.setVisibility(View.VISIBLE);
            } else {
                clearEditText.setVisibility(View.INVISIBLE);
            }
            // Over 20 characters, a dialog is shown but the text is not trimmed and the counter
            // keeps its previous value; at 15 characters the counter shows 5 remaining (20 - 15).
            if (s.length() > 20) {
                WeltaniaUtils.showSimpleDialog(getContext(), "输入长度不能超过20");
            } else {
                int len = s.length();
                textView.setText("还可输入" + (20 - len) + "个字");
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable edt) {

        }
    };

    /**
     * Stores the type even when the dialog is already showing, and only calls show() when it is
     * not.
     */
    public void show(int type) {
        this.type = type;
        if (!isShowing()) {
            this.show();
        }
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void back(String text, int type);
    }
}
