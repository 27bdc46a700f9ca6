/*
 * Full-screen confirmation dialog for removing a friend, with a fixed title set in onCreate.
 * Cancel only dismisses. Confirm calls the registered OnClickListener.delete() and does not
 * dismiss by itself.
 */
package com.weltania.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltania.chat.R;

public class DeleteFriendDialog extends Dialog {

    private TextView delete_title;
    private TextView cancle, ok;
    private String friendID;
    private DeleteFriendDialog.OnClickListener clickListener;

    public DeleteFriendDialog(Context context, String friendid) {
        super(context, R.style.my_dialog);
        this.friendID = friendid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window fill the screen before the layout is set; R.style.my_dialog from the
        // constructor supplies the dialog theme.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.delete_friend_dialog);
        this.delete_title = (TextView) this.findViewById(R.id.delete_title);
        this.cancle = (TextView) this.findViewById(R.id.delete_cancel);
        this.ok = (TextView) this.findViewById(R.id.delete_ok);

        delete_title.setText("确定删除好友?");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check here, so setOnClickListener must be called before the user can tap
                // confirm; the dialog stays open until the listener or the caller closes it.
                clickListener.delete();
            }
        });

    }


    public void setOnClickListener(DeleteFriendDialog.OnClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public interface OnClickListener {

        public void delete();
    }

}
