/*
 * Lists the user's phone contacts after uploading them to the server, and lets the user invite a
 * contact by SMS or send a friend request. initData builds the greeting text and starts the
 * upload. updateView takes the returned contacts, rewrites the local database copy and calls
 * filterData, which gives each contact a letter header and orders the list for the adapter. The
 * search box switches the list between a database search and the full list. A successful friend
 * request also adds the contact through the chat SDK.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.weltania.chat.R;
import com.weltania.chat.service.db.DBUtil;
import com.weltania.chat.service.model.AllContactsInfoModel;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.PhoneContactInfoModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.FriendRequestHelper;
import com.weltania.chat.service.sharedPreferences.HitCallSharedPreferencesName;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.adapter.PhoneContactAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.widget.WeltaniaSidebar;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.StringUtil;

/**
 * 添加手机通讯录联系人界面
 *
 */
public class AddPhoneContactActivity extends BaseHuanXinLoginActivity implements WeltaniaConstant {
    /**
     * 列表适配器
     */
    private PhoneContactAdapter adapter;
    /**
     * 标题栏
     */
    private BackAndRightTextTitleView title;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 关键字
     */
    private EditText phoneEdit;
    /**
     * 清除按钮
     */
    private ImageButton cleanBtn;
    /**
     * 索引
     */
    private WeltaniaSidebar sidebar;

    /**
     * 通讯录信息
     */
    private List<PhoneContactInfoModel> contactModelList;

    private Context context;
    private FriendRequestHelper friendhelper;
    private UserInfoModel userInfo;
    private HitCallSharedPreferencesName hitname;
    /**
     * Greeting sent with each friend request; it is read from preferences, or built and stored in
     * initData.
     */
    private String reason;
    /**
     * Number of status "1" contacts that filterData places at the head of the list, passed to the
     * adapter on each refresh; filterData only adds to it and nothing in this class resets it.
     */
    private int count = 0;
    /**
     * Friend id of the last request sent, read when the mode 2 reply reaches updateView to add
     * that contact to the chat SDK.
     */
    private String toAddUserID;

    @Override
    protected void initData() {
        super.initData();
        adapter = new PhoneContactAdapter(this, R.layout.phone_row_contact);
        // Must be assigned before getUserInfo runs, because getUserInfo reads the stored profile
        // through this field and would otherwise pass null.
        context = this;
        modellist = new ArrayList<>();
        contactModelList = new ArrayList<PhoneContactInfoModel>();
        friendhelper = new FriendRequestHelper(this);
        userInfo = getUserInfo();
        hitname = new HitCallSharedPreferencesName(this);
        userInfo = getUserInfo();
        // With no stored greeting, one is built from nickname, company and job position, for
        // example nickname Li, company Acme, job Dev giving 我是Li(AcmeDev)，很高兴认识你。, and saved with
        // setloginName for later visits.
        if (hitname.gethitName().length() == 0) {
            reason = "我是"
                    + userInfo.getNickname() + "(" + userInfo.getCompany() + userInfo.getJobposition()
                    + ")，很高兴认识你。";
            hitname.setloginName(reason);
        } else {
            reason = hitname.gethitName();
        }
        // Runs last so the lists, adapter and helper already exist when the reply comes back
        // through updateView.
        uploadPhoneContacts(true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_phone_contact);
        title = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        title.setTitle(R.string.add_phone_contacts);
        phoneEdit = (EditText) findViewById(R.id.edit_search);
        cleanBtn = (ImageButton) findViewById(R.id.search_clear);
        listView = (ListView) findViewById(R.id.phone_contact_list);
        listView.setAdapter(adapter);
        sidebar = (WeltaniaSidebar) findViewById(R.id.weltania_sidebar);
        sidebar.setListView(listView);
    }

    @Override
    protected void initWidgetActions() {
        adapter.setButClickListener(new PhoneContactAdapter.ButClickListener() {
            @Override
            public void click(PhoneContactInfoModel item) {
                // Status "0" contacts get an SMS invitation and status "1" contacts a friend
                // request; any other status does nothing. The request runs as mode 2, so the mode
                // 2 branch of updateView handles the reply.
                if ("0".equals(item.getStatus())) {
                    inviteJoin(item.getPhonenumber());
                } else if ("1".equals(item.getStatus())) {
                    friendhelper.update(WeltaniaChat.getuserid(), item.getFriendid(), reason);
                    asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, friendhelper);
                    dataPool.execute(asyncTask, 2);
                    toAddUserID = item.getFriendid();
                    showLoadDialog();
                }
            }
        });
        //输入框监听变化的代码
        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable arg0) {
                // Any non-empty text shows matches from the local database copy, which updateView
                // writes, with count 0 and the flag true. Clearing the text restores the full
                // grouped list with the current count and the flag false.
                if (phoneEdit.getText() != null && phoneEdit.getText().toString().length() >= 1) {
                    cleanBtn.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    adapter.refresh(DBUtil.selectData(AddPhoneContactActivity.this, phoneEdit.getText().toString()),0,true);
                } else {
                    cleanBtn.setVisibility(View.INVISIBLE);
                    sidebar.setVisibility(View.VISIBLE);
                    adapter.refresh(contactModelList, count, false);
                }
            }
        });
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which restores the full list and the
                // sidebar.
                phoneEdit.setText("");
                cleanBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 调用系统短信
     *
     * @param phone
     */
    private void inviteJoin(String phone) {
        String message = getResources().getString(R.string.weltania_invite_message);
        Intent in = new Intent(Intent.ACTION_SENDTO);
        // The smsto URI opens a messaging app with the number and the invitation text filled in;
        // the user still has to send it.
        in.setData(Uri.parse("smsto:" + phone));
        in.putExtra("sms_body", message);
        startActivity(in);
    }

    /**
     * 返回
     *
     * @param v
     */
    public void back(View v) {
        finish();
    }

    /****************************
     * 网络请求返回
     *************************/
    @Override
    protected void updateView(Object in_object, int mode) {
        // Null replies and ErrorModel replies from any mode only show a toast and close the
        // loading dialog.
        if ((in_object == null)) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            hideLoadDialog();
        } else if (in_object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) in_object;
            Toast.makeText(this, errorModel.getErrorCode(), Toast.LENGTH_SHORT).show();
            hideLoadDialog();
        } else {
            if (mode == UPLOAD_PHONE_CONTACT_MODE) {
                if (in_object instanceof AllContactsInfoModel) {
                    AllContactsInfoModel infoModel = (AllContactsInfoModel) in_object;
                    if (infoModel.getResult() == 0) {
                        // New contacts are appended to the list, and then the database is cleared
                        // and refilled from that whole list, so the search box queries exactly
                        // what is shown. On a nonzero result, the list and the database stay
                        // untouched and only the dialog closes.
                        for (PhoneContactInfoModel singlecontact : infoModel.getPhonecontactsinfo()) {
                            contactModelList.add(singlecontact);
                        }
                        DBUtil.deleteAll(this);
                        DBUtil.insertAllData(contactModelList,this);
                        filterData();
                    }
                    hideLoadDialog();
                }
            } else if (mode == 2) {
                if (in_object instanceof ChildBaseModel) {
                    hideLoadDialog();
                    ChildBaseModel model = (ChildBaseModel) in_object;
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_LONG).show();
                    // The server message is shown either way, but the contact is added to the chat
                    // SDK only on result 0; an SDK failure is only printed.
                    if (model.getResult() == 0) {
                        try {
                            EMContactManager.getInstance().addContact(toAddUserID, "");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

    /**
     * 去除已添加的联系人
     */
    private void removeAdd() {
        // Keeps only contacts with status "0" or "1". If none qualify, the list is kept as it was
        // rather than emptied, and then it is grouped again by filterData.
        if (contactModelList != null) {
            List<PhoneContactInfoModel> removeAddList = new ArrayList<PhoneContactInfoModel>();
            for ( int i = 0; i < contactModelList.size();i++){
                PhoneContactInfoModel model = contactModelList.get(i);
                if (model != null && (model.getStatus().equals("0") || model.getStatus().equals("1"))){
                    removeAddList.add(model);
                }
            }
            if (removeAddList.size() > 0){
                contactModelList.clear();
                contactModelList.addAll(removeAddList);
            }
            filterData();
        }
    }

    /**
     * 过滤列表
     */
    private void filterData() {
        if (contactModelList != null) {
            List<PhoneContactInfoModel> addList = new ArrayList<PhoneContactInfoModel>();
            List<PhoneContactInfoModel> list = new ArrayList<PhoneContactInfoModel>();
            List<PhoneContactInfoModel> lastlist = new ArrayList<PhoneContactInfoModel>();
            // Header derivation, for example: "张三" has the first character 张, whose pinyin ZHANG
            // gives "Z"; "alice" gives "A". A blank or null name, or a first letter outside A to
            // Z, ends as "#".
            for (int i = 0; i < contactModelList.size(); i++) {
                String header = "";
                if (contactModelList.get(i) != null && contactModelList.get(i).getName() != null && contactModelList.get(i).getName().trim().length() > 0) {
                    String headStr = contactModelList.get(i).getName().trim().substring(0, 1);
                    if (HanziToPinyin.getInstance().get(headStr) != null && HanziToPinyin.getInstance().get(headStr).size() > 0) {
                        headStr = HanziToPinyin.getInstance().get(headStr).get(0).target;
                        if (headStr != null && headStr.length() > 0) {
                            header = headStr.substring(0, 1).toUpperCase();
                        }
                    }
                }
                /**
                 * 首字母不属于A到Z的全部归为#
                 */
                if (header == null || header.equals("") || !StringUtil.isAZ(header)) {
                    header = "#";
                }
                contactModelList.get(i).setHeader(header);
                // Status "1" is checked before the header, so such a contact goes to the front
                // group even when its header is "#".
                if (contactModelList.get(i).getStatus().equals("1")) {
                    addList.add(contactModelList.get(i));
                    count++;
                } else if (contactModelList.get(i).getHeader().equals("#")) {
                    lastlist.add(contactModelList.get(i));
                } else {
                    list.add(contactModelList.get(i));
                }
            }
            // Final order is the status "1" group, then the lettered contacts sorted by header,
            // then the "#" contacts. For example, Bob(0), 李(1), 9x(0), Amy(0) become 李, Amy, Bob,
            // 9x.
            contactModelList.clear();
            contactModelList.addAll(list);
            sortData();
            contactModelList.addAll(0, addList);
            contactModelList.addAll(lastlist);
            adapter.refresh(contactModelList, count, false);
        }
    }

    /**
     * 排序
     */
    private void sortData() {
        Collections.sort(contactModelList, new Comparator<PhoneContactInfoModel>() {
            @Override
            public int compare(PhoneContactInfoModel lhs, PhoneContactInfoModel rhs) {
                // Compares only the one-letter headers; Collections.sort is stable, so contacts
                // with the same letter keep their server order.
                int flag = lhs.getHeader().compareTo(rhs.getHeader());
                return flag;
            }
        });
    }

}
