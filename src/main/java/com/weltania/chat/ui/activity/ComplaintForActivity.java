/*
 * Lets the user write a complaint about the friend whose id arrives in the "friendid" extra and
 * sends it to the server. The send button trims the text and rejects an empty complaint with a
 * dialog; otherwise complainMsg fills the helper and queues the request. updateView handles the
 * reply. The back button asks for confirmation through PublicDialog whenever the box holds any
 * text, and the dialog's right button discards the text and closes.
 */
package com.weltania.chat.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.net.ComplainFriendHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.event.Send_ComplainEvent;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

public class ComplaintForActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    private ImageView backs;
    private EditText msg;
    private TextView rightText;

    private String friendID;
    private String content;

    private ComplainFriendHelper helper;

    /**
     * Mode tag queued with the complaint request and checked in updateView to identify its reply.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 0;

    private PublicDialog dialog;

    @Override
    protected void initData() {
        super.initData();
        this.friendID = getIntent().getStringExtra("friendid");
        helper = new ComplainFriendHelper(this);

        // Created once here so initWidgetActions can attach its listener before it is ever shown.
        dialog = new PublicDialog(context, R.style.my_dialog);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.complaint_for);

        backs = (ImageView) findViewById(R.id.com_back);
        msg = (EditText) findViewById(R.id.complaint_edit);
        rightText = (TextView) findViewById(R.id.rightText);
    }

    @Override
    protected void initWidgetActions() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the field because complainMsg reads it from there; trimming makes
                // whitespace-only input count as empty.
                content = msg.getText().toString().trim();
                if(TextUtils.isEmpty(content)) {
                    WeltaniaUtils.showSimpleDialog(ComplaintForActivity.this.context, "请填写你投诉内容");
                }else {
                    complainMsg();
                }
            }
        });

        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the untrimmed length, so even whitespace alone triggers the discard
                // prompt.
                if(msg.length() != 0) {
                    dialog.setText("是否放弃当前填写内容", "");
                    dialog.setMessageVisiblity(false);
                    dialog.setButtonText("取消", "确认");
                    dialog.show();
                }else {
                    finish();
                }
            }
        });

        // Left button only closes the dialog and keeps the draft; right button clears the draft,
        // closes the dialog and leaves the screen.
        dialog.setListener(new PublicDialog.callBack() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                msg.setText("");
                dialog.dismiss();
                finish();
            }
        });
    }


    private void complainMsg() {
        // The helper must be loaded with user id, friend id and content before the task is built,
        // so the request carries the current values.
        helper.update(WeltaniaChat.getuserid(), friendID, content);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, REQUEST_CODE_EMPTY_HISTORY);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // On a null or ErrorModel result the activity stays open so the user can retry; the error
        // code is turned into readable text for the toast.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (mode == REQUEST_CODE_EMPTY_HISTORY) {
            // Any reply other than a ChildBaseModel is ignored. On both success and failure a
            // Send_ComplainEvent(1) is posted and the screen finishes; only the way the server
            // message is shown differs (dialog versus toast).
            if (object instanceof ChildBaseModel) {
                ChildBaseModel model = (ChildBaseModel) object;
                if(model.getResult() == 0) {
                    WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    EventBus.getDefault().post(new Send_ComplainEvent(1));
                    finish();
                }else {
                    EventBus.getDefault().post(new Send_ComplainEvent(1));
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }
}
