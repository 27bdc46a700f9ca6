/*
 * Full-screen dialog with a content text and two buttons. setContent fills the text, and the left
 * and right buttons each call their own optional listener. Neither button dismisses the dialog
 * itself, so closing it is left to those listeners or the caller.
 */
package com.weltania.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltania.chat.R;

public class PhoneCallDialog extends Dialog {
    private TextView content;
    private Button cancle, ok;
    private LeftOnClickListener leftclickListener;
    private RightOnClickListener rightclickListener;

    public PhoneCallDialog(Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.phone_call_dialog);
        this.content = (TextView) this.findViewById(R.id.phone_call_content);
        this.cancle = (Button) this.findViewById(R.id.phone_call_cancel);
        this.ok = (Button) this.findViewById(R.id.phone_call_ok);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener set does nothing, and the dialog stays open either way.
                if (leftclickListener != null) {
                    leftclickListener.click();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightclickListener != null) {
                    rightclickListener.click();
                }
            }
        });
    }

    /**
     * content is assigned only in onCreate, so this must run after the dialog has been created,
     * for example after show(); earlier it throws NullPointerException.
     */
    public void setContent(String number) {
        content.setText(number);
    }

    public void setLeftOnClickListener(LeftOnClickListener clickListener) {
        this.leftclickListener = clickListener;
    }

    /**
     * The right listener serves the ok button and the left listener serves the cancel button.
     */
    public void setRightOnClickListener(RightOnClickListener clickListener) {
        this.rightclickListener = clickListener;
    }

    public interface LeftOnClickListener {
        public void click();
    }

    public interface RightOnClickListener {
        public void click();
    }

}
