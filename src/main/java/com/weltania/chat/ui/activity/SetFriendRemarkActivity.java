/*
 * Lets the user edit the remark shown for one friend. The text is checked and sent to the server;
 * on success the returned friend details are written to the local contact store and the in-memory
 * contact list, and the screen closes with the new remark as its result. initData reads the friend
 * id and current remark from the intent, and initViews fills the editor. initWidgetActions wires
 * the done button, the back button with its discard dialog, and the clear button, and updateView
 * handles the reply for request mode 0.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.easemob.util.HanziToPinyin;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.FriendRemarInfoModel;
import com.weltania.chat.service.model.FriendSimpleInfoModel;
import com.weltania.chat.service.net.SetFriendRemarkHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.SetFriendRemarkDialog;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.ContactListRefreshEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;
import netlib.util.KeyBoardUtil;

/**
 * Function  : 设置好友备注
 */
public class SetFriendRemarkActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    // titleView
    private BackAndRightTextTitleView titleView;
    private EditText remarkText;
    private ImageButton clearRemark;
    /**
     * Remark passed in by the caller; it may be null, and it is the baseline the back button
     * compares the edited text against.
     */
    private String remark;
    private String friendID;
    private SetFriendRemarkDialog setFriendDialog;
    private SetFriendRemarkHelper setRemarkHelper;
    /**
     * Contact map taken from WeltaniaChat in initData; after a successful save the updated contact
     * replaces the old entry under the friend's user id.
     */
    private Map<String, User> contactlist;
    private UserDao userDao;

    @Override
    public void onEvent(IEvent event) {
    }

    @Override
    protected void initData() {
        super.initData();
        friendID= getIntent().getStringExtra("friendid");
        remark = getIntent().getStringExtra("remark");
        setRemarkHelper = new SetFriendRemarkHelper(this);
        userDao=new UserDao(this);
        setFriendDialog=new SetFriendRemarkDialog(this);
        contactlist = WeltaniaChat.getInstance().getContactList();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_set_friend_remark);
        titleView = (BackAndRightTextTitleView)findViewById(R.id.titleView);
        titleView.setTitle("设置备注");
        titleView.setRightText("完成");
        remarkText = (EditText) findViewById(R.id.remark_text);
        // The editor is filled only when a non-empty remark was passed in.
        if(!TextUtils.isEmpty(remark)){
            remarkText.setText(remark);
        }
        // 光标移动置文末
        Editable editable = remarkText.getText();
        if (editable instanceof Spannable)
        {
            Spannable spanText = (Spannable)editable;
            Selection.setSelection(spanText, editable.length());
        }
        clearRemark = (ImageButton)findViewById(R.id.remark_clear);
        //打开键盘
        KeyBoardUtil.showSoftKeyboard(this);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {

            @Override
            public void onClick(View v) {
                setFriendRemark();
            }
        });
        titleView.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View v) {
                // Only the edited text is trimmed before the comparison, so spaces added at either
                // end of an unchanged remark do not count as an edit, and the screen closes
                // without asking.
                String current = remarkText.getText().toString();
                if(current!=null){
                    current = current.trim();
                }
                // 没有原备注时按空串比较
                String original = remark != null ? remark : "";
                if(original.equals(current)){
                    KeyBoardUtil.hideSoftKeyboard(context);
                    finish();
                }else{
                    // Any real change opens the dialog. Only its confirm click, set below, hides
                    // the keyboard and finishes, which drops the edit.
                    setFriendDialog.show();
                }

            }
        });
        setFriendDialog.setOnClickListener(new SetFriendRemarkDialog.OnClickListener() {
            @Override
            public void click() {
                KeyBoardUtil.hideSoftKeyboard(context);
                finish();
            }
        });

        //监听文本内容改变事件，用于改变clearRemark显示
        remarkText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every edit, including a clear from the button below, so the clear
                // button is visible only while the field holds text.
                if (remarkText.getText().length() > 0) {
                    clearRemark.setVisibility(View.VISIBLE);
                } else {
                    clearRemark.setVisibility(View.GONE);
                }
            }
        });
        //设置删除文本按钮
        clearRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                remarkText.getText().clear();
            }
        });
    }

    private void setFriendRemark() {
        //关闭键盘
        KeyBoardUtil.hideSoftKeyboard(context);
        // Leading and trailing spaces are dropped: for example "  Amy  " is sent as "Amy", while a
        // field of only spaces becomes empty and gets the enter-remark toast.
        String newRemark = remarkText.getText().toString();

        if(newRemark!=null){
            newRemark = newRemark.trim();
        }
        if (!TextUtils.isEmpty(newRemark)) {
            // The limit is checked on the trimmed text: 20 characters pass, while 21 are rejected
            // with a toast and nothing is sent.
            if(newRemark.length()>20){
                Toast.makeText(context,R.string.friend_mark_limit,Toast.LENGTH_LONG).show();
                return;
            }

            // 调接口
            setRemarkHelper.update(WeltaniaChat.getuserid(), friendID, newRemark);
            // Mode 0 marks this request; updateView accepts a FriendSimpleInfoModel reply only
            // under that mode.
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, setRemarkHelper);
            dataPool.execute(asyncTask, 0);
            showLoadDialog();
            // Returning here keeps the enter-remark toast below from showing after a request has
            // been sent.
            return;
        }
        Toast.makeText(context, R.string.enter_friend_mark,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object == null) {
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        }else if(mode==0&&object instanceof FriendSimpleInfoModel){
            FriendSimpleInfoModel retmodel=(FriendSimpleInfoModel) object;
            if(retmodel.getResult()==0){
                FriendRemarInfoModel model =retmodel.getFriendinfo();
                // The User is built from the server's copy of the friend's details rather than
                // from the local edit, so the stored contact matches what the server saved.
                User user=new User();
                String username=model.getRemark();
                if(username!=null&&username.trim().length()>0){
                    username=username.trim();
                    // The contact's header is the uppercased first letter of the pinyin of the
                    // remark's first character. A null or blank remark gets the header "#".
                    user.setHeader(HanziToPinyin.getInstance().get(username.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
                }else {
                    user.setHeader("#");
                }
                user.setUsername(model.getUserid());
                user.setCompany(model.getCompany());
                user.setPosition(model.getJobposition());
                user.setAvatar(model.getPhoto());
                user.setNick(model.getNickname());
                user.setRemarks(model.getRemark());
                // The contact is saved to the database first, then replaced in the map captured in
                // initData and put into the current WeltaniaChat contact list. The contact list
                // and chat history are then told to refresh.
                userDao.saveContact(user);
                contactlist.remove(user.getUsername());
                contactlist.put(user.getUsername(), user);

                WeltaniaChat.getInstance().getContactList().put(user.getUsername(),user);
                EventBus.getDefault().post(new ContactListRefreshEvent());
                EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());

                // The caller receives the server's remark under the key "remark" together with
                // RESULT_OK.
                Intent intent=new Intent();
                intent.putExtra("remark",model.getRemark());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }
}
