/*
 * Full-screen two-button dialog whose title is set in onCreate. Either button dismisses it. Only
 * the cancel button also calls the registered OnClickListener.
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

public class SetFriendRemarkDialog extends Dialog {
    private TextView setRemarkTitle;
    private Button cancleButton, okButton;
    private OnClickListener clickListener;

    public SetFriendRemarkDialog(Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.set_friend_remark_dialog);
        this.setRemarkTitle = (TextView) this.findViewById(R.id.set_friend_remark_title);
        this.cancleButton = (Button) this.findViewById(R.id.set_friend_remark_cancel);
        this.okButton = (Button) this.findViewById(R.id.set_friend_remark_ok);

        setRemarkTitle.setText("是否放弃修改？");
        // The ok button only dismisses; it triggers no callback.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then calls the listener. There is no null check, so
                // setOnClickListener must be called before this button can be tapped.
                dismiss();
                clickListener.click();
            }
        });

    }


    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        public void click();
    }
}
