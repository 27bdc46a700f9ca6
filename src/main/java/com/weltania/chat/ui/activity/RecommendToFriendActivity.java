/*
 * Shows the settings screen for one contact, whose id arrives as the "friendid" extra. If that id
 * is in the in-memory contact list, the remark row and the delete button are shown; otherwise both
 * are hidden. The recommend row opens SendBussinessCardActivity. Before that it finishes any open
 * ChatActivity. A delete first goes through a confirm dialog, then a server request sent in mode
 * 0. Only when the server returns result 0 does updateView post a close event, remove the contact
 * locally, clear its invite messages and finish.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.net.RemoveFriendHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.DeleteFriendDialog;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.CloseDetailDataEvent;
import com.weltania.chat.ui.event.ContactListRefreshEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 个人信息
 * 包含是否是好友，备注 ，推荐关系人，投诉
 */
public class RecommendToFriendActivity extends PickContactNoCheckboxActivity implements WeltaniaConstant {


    /**
     * Created once in initData and reused for every delete attempt; update() loads the current
     * user and friend ids just before each request.
     */
    private RemoveFriendHelper removeHelper;

    private RelativeLayout recommend;
    private RelativeLayout complain;
    private RelativeLayout remarkLayout;
    private BackAndRightTextTitleView titleView;
    private TextView currentRemark;
    private Button deleteFriend;
    private DeleteFriendDialog deleteFriendDialog;


    /**
     * The contact's User object taken from the contact list; getFriendInfo refreshes it.
     */
    private User updateUserRemark;
    private String friendID;
    /**
     * Text shown for the friend: the remark, or the nickname when the remark is blank. It is also
     * handed to the remark editor as its starting value.
     */
    private String showremark;
    private User selectUser;

    @Override
    protected void initData() {
        super.initData();
        // This id keys the contact-list lookups, the confirm dialog and the delete request.
        friendID = getIntent().getStringExtra("friendid");
        removeHelper = new RemoveFriendHelper(this);
        deleteFriendDialog = new DeleteFriendDialog(context, friendID);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recommend_to_friend);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.info_setting);
        currentRemark = (TextView) findViewById(R.id.current_remark);
        remarkLayout = (RelativeLayout) findViewById(R.id.remark_layout);
        recommend = (RelativeLayout) findViewById(R.id.recommend_layout);
        complain = (RelativeLayout) findViewById(R.id.complain);
        deleteFriend = (Button) findViewById(R.id.delete_button);

        // Being in the contact list is what marks the person as a friend, so only then are remark
        // editing and deletion offered.
        if (WeltaniaChat.getInstance().getContactList().containsKey(friendID)) {
            getFriendInfo();
            deleteFriend.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            currentRemark.setText(showremark);
        } else {
            deleteFriend.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when friendID is in the contact list: right after the containsKey check, or after
     * a result from the remark row, which is visible only for friends. So the lookup finds a User.
     */
    private void getFriendInfo() {
        updateUserRemark = WeltaniaChat.getInstance().getContactList().get(friendID);
        showremark = updateUserRemark.getRemark();
        // A remark of "  " trims to empty, so the nickname is shown instead.
        if (TextUtils.isEmpty(showremark) || TextUtils.isEmpty(showremark.trim())) {
            showremark = updateUserRemark.getNick();
        }
    }

    @Override
    protected void initWidgetActions() {
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RecommendToFriendActivity.this, SetFriendRemarkActivity.class);
                it.putExtra("friendid", friendID);
                it.putExtra("remark", showremark);
                // Request code 1 is never checked; onActivityResult acts on any RESULT_OK.
                startActivityForResult(it, 1);
            }
        });

        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatActivity.activityInstance != null) {
                    ChatActivity.activityInstance.finish();
                }
                Intent it = new Intent(RecommendToFriendActivity.this, SendBussinessCardActivity.class);
                it.putExtra("friendid", friendID);
                startActivity(it);
            }
        });

        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        deleteFriendDialog.setOnClickListener(new DeleteFriendDialog.OnClickListener() {
            @Override
            public void delete() {
                // Mode 0 tells updateView that the reply belongs to this delete request.
                removeHelper.update(WeltaniaChat.getuserid(), friendID);
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                        removeHelper);
                dataPool.execute(asyncTask, 0);
                showLoadDialog();
            }
        });

        deleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriendDialog.show();
            }
        });
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // On a null or error reply a toast is shown, and the dialog stays open so the user can try
        // again.
        if (object == null) {
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, model.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            if (object instanceof ChildBaseModel) {
                ChildBaseModel model = (ChildBaseModel) object;
                // The close event is posted first. Local cleanup is then started on a background
                // thread, and the screen finishes without waiting for it.
                if (model.getResult() == 0) {
                    CloseDetailDataEvent closeevent = new CloseDetailDataEvent();
                    EventBus.getDefault().post(closeevent);
                    deleteContact();
                    InviteMessgeDao dao = new InviteMessgeDao(this);
                    dao.deleteMessage(friendID);
                    deleteFriendDialog.dismiss();
                    finish();

                } else {
                    // A non-zero result shows the server's message and leaves the contact
                    // untouched.
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void deleteContact() {
        // The string is read on the calling thread before the worker starts, so the error toast
        // can use it.
        final String deleteFailedText = getResources().getString(R.string.Delete_failed);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The chat SDK deletion comes first. If it throws, the database and in-memory
                    // removals are skipped, and the toast shows the failure text followed by the
                    // exception message.
                    EMContactManager.getInstance().deleteContact(friendID);
                    UserDao dao = new UserDao(context);
                    dao.deleteContact(friendID);
                    WeltaniaChat.getInstance().getContactList().remove(friendID);
                    // The refresh events are posted on the UI thread only after the in-memory
                    // removal. This lets subscribers rebuild the contact list and conversation
                    // history without this contact.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EventBus.getDefault().post(new ContactListRefreshEvent());
                            EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, deleteFailedText + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new remark is shown at once. getFriendInfo then reloads showremark from the contact
        // list, which is what the editor receives the next time it opens.
        if (resultCode == Activity.RESULT_OK) {
            String remark = data.getExtras().getString("remark");
            currentRemark.setText(remark);
            getFriendInfo();
        }
    }

}
