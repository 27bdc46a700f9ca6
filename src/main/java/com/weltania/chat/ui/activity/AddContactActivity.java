/*
 * Screen for finding a user and sending them a friend request, with a paged list of recommended
 * friends shown until a search succeeds. Each network call is wrapped in a DataJsonAsyncTask, run
 * on the inherited dataPool with a mode number, and its reply comes back through updateView.
 * updateView routes the reply by mode: 0 is a search, 2 is a friend request, GET_FRIEND_MODE is
 * the first recommendation page and MORE_FRIEND_MODE is a later page. A search fills toAddUserID,
 * which addContact and the request reply rely on. The verification message lives in
 * verificationStr, which is seeded in initData, can be edited in the dialog and is stored after a
 * successful request.
 */
package com.weltania.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.R;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.RecommendFriendListModel;
import com.weltania.chat.service.model.RecommendFriendModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.AddContactHelper;
import com.weltania.chat.service.net.FriendRequestHelper;
import com.weltania.chat.service.net.GetRecommendFriendHelper;
import com.weltania.chat.service.sharedPreferences.HitCallSharedPreferencesName;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.adapter.RecommendFriendAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.PublicEditDialog;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;
import netlib.util.KeyBoardUtil;

/**
 * 添加好友界面
 */
public class AddContactActivity extends BaseWeltaniaActivity implements WeltaniaConstant, XListView.IXListViewListener {

    /**
     * Carries the search request; searchContact updates it and it is executed with mode 0.
     */
    private AddContactHelper helper;

    private EditText editText;

    /**
     * Public map that nothing in this class reads or writes.
     */
    public HashMap<String, String> argsmap = new HashMap<>();

    private RecommendFriendAdapter adapter;

    private GetRecommendFriendHelper getFriendHelper;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private Context mContext;

    private TextView mTextView;
    private String toAddUsername;
    private Button indicator;
    private LinearLayout searchedUserLayout;
    private com.weltania.chat.view.XListView list;

    private TextView recommendText;
    private TextView nameText;
    private TextView addctext;
    private ImageView avatar;
    /**
     * Declared but not used in this class.
     */
    private String msg;
    private BackAndRightTextTitleView titleView;
    private InputMethodManager inputMethodManager;
    private String toAddUserID;
    private ProgressDialog progressDialog;
    private FriendRequestHelper requestHelper;
    private HitCallSharedPreferencesName hitname;
    /**
     * Greeting sent with a friend request. It is set in initData, replaced by the dialog text on
     * confirm, and saved through hitname once the server accepts the request.
     */
    private String verificationStr = null;
    private UserInfoModel userInfo;
    private TextView company_job;
    /**
     * phone, company and job hold fields of the last search hit; only company and job are
     * displayed.
     */
    private String phone;
    private String company;
    private String job;
    private TextView my_weltania_number;
    /**
     * 1-based page of recommendations last requested. onLoadMore increments it before sending, and
     * a failed more-page reply decrements it so the next load retries the same page.
     */
    private int pageIndex;
    /**
     * Local mode numbers kept apart from 0 and 2, so updateView's switch can tell the
     * recommendation replies from search and request replies.
     */
    private final int GET_FRIEND_MODE = 16;
    private final int MORE_FRIEND_MODE = 17;

    @Override
    protected void initData() {
        super.initData();
        helper = new AddContactHelper(this);
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)        //设置图片在加载过过程中显示的图片
                .showImageForEmptyUri(R.drawable.team)      //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.team)           //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(10))
                .build();                                   //构建完成
        requestHelper = new FriendRequestHelper(this);
        hitname = new HitCallSharedPreferencesName(this);
        userInfo = this.getUserInfo();
        // When no greeting has been stored, one is built from the signed-in user's nickname,
        // company and job position. For example, nickname A, company B and job C gives the fixed
        // text with "A(BC)" inserted.
        if (hitname.gethitName().length() == 0) {
            verificationStr = "我是" + userInfo.getNickname() + "(" + userInfo.getCompany() + userInfo.getJobposition() + ")，很高兴认识你。";
        } else {
            verificationStr = hitname.gethitName();
        }

        getFriendHelper = new GetRecommendFriendHelper(this);
        adapter = new RecommendFriendAdapter(this);

        // Paging starts at 1 here and is used by the first getRecommendFriend call from initViews.
        pageIndex = 1;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_contact);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.add_friend);
        titleView.setRightText(R.string.button_search);
        editText = (EditText) this.findViewById(R.id.edit_note);
        String strUserName = getResources().getString(R.string.user_name);
        editText.setHint(strUserName);

        searchedUserLayout = (LinearLayout) this.findViewById(R.id.ll_user);
        nameText = (TextView) this.findViewById(R.id.name);
        indicator = (Button) this.findViewById(R.id.indicator);

        avatar = (ImageView) this.findViewById(R.id.avatar);
        addctext=(TextView)findViewById(R.id.addc_text);
        company_job = (TextView) findViewById(R.id.company_job);

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Created once and reused; the dialog callbacks and the request-success path dismiss it
        // only if it is showing.
        progressDialog = new ProgressDialog(AddContactActivity.this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);

        my_weltania_number = (TextView) findViewById(R.id.my_weltania_number);
        my_weltania_number.setText(WeltaniaChat.getuserid());

        //默认展示默认推荐好友
        list = (com.weltania.chat.view.XListView) findViewById(R.id.recommend_friend_xlistview);
        recommendText = (TextView) findViewById(R.id.recommend_friend_text);

        // Starts loading page 1 of the recommendations as soon as the views exist. The reply
        // arrives later under GET_FRIEND_MODE.
        getRecommendFriend();
    }

    @Override
    protected void initWidgetActions() {
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                searchContact(v);
            }
        });

        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addContact(view);
            }
        });

        // Pull-to-refresh and load-more both start disabled; load-more is turned on only when a
        // page reply shows more pages remain.
        list.setAdapter(adapter);
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(false);
        list.setXListViewListener(this);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the clicked row's model from the view tag, which RecommendFriendAdapter's
                // ViewHolder is expected to have set.
                RecommendFriendAdapter.ViewHolder holder = (RecommendFriendAdapter.ViewHolder) view.getTag();
                RecommendFriendModel data = holder.data;
                Intent intent = new Intent(context, FriendsProfileForAcitity.class);
                intent.putExtra("friendid", data.getUserid());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the page in pageIndex for the signed-in user, tagged GET_FRIEND_MODE, and shows the
     * loading dialog until the reply comes.
     */
    private void getRecommendFriend() {
        getFriendHelper.update(WeltaniaChat.getuserid(), pageIndex);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getFriendHelper);
        dataPool.execute(asyncTask, GET_FRIEND_MODE);
        showLoadDialog();
    }

    /**
     * 查找contact
     *
     * @param v
     */
    public void searchContact(View v) {
        KeyBoardUtil.hideSoftKeyboard(context);
        String name = editText.getText().toString();
        // Spaces are stripped only for validation; the raw text, spaces included, is stored in
        // toAddUsername and sent. For example, "123 45" passes as "12345" but "123 45" is what is
        // sent.
        String temp = name.replaceAll(" ", "");
        toAddUsername = name;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(temp)) {
            // Input longer than 11 characters after removing spaces is rejected with a toast and
            // no request is made.
            if (temp.length() > 11) {
                Toast.makeText(this, "请出入有效的聚信号或手机号", Toast.LENGTH_SHORT).show();
            } else {
                // Empty-string concatenation turns both values into strings, so a null user id is
                // sent as "null".
                helper.update("" + WeltaniaChat.getuserid(), "" + toAddUsername);
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
                dataPool.execute(asyncTask, 0);
                showLoadDialog();
            }
        } else {
            String st = getResources().getString(R.string.Please_enter_a_username);
            Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
            // Blank or all-space input only shows a prompt.
            return;
        }
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        mContext = context;
        // A failed or empty reply to a more-page request rolls back the pageIndex increment made
        // in onLoadMore, before the shared error handling returns.
        if (mode == MORE_FRIEND_MODE && (object == null || object instanceof ErrorModel)) {
            pageIndex--;
        }
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            return;
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each case also checks the reply type, so a reply of an unexpected type is ignored.
        switch (mode) {
            case 0:
                if (object instanceof AddContactModel) {
                    dealSerchResult(object);
                }
                break;

            case 2:
                if (object instanceof ChildBaseModel) {
                    dealAddFriendResult(object);
                }
                break;
            case GET_FRIEND_MODE:
                if (object instanceof RecommendFriendListModel) {
                    dealGetFriendResult(object);
                }
                break;
            case MORE_FRIEND_MODE:
                if (object instanceof RecommendFriendListModel) {
                    dealMoreFriendResult(object);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 搜索结果
     * @param object
     */
    private void dealSerchResult(Object object) {
        AddContactModel model = (AddContactModel) object;

        // Only a zero result counts as success; any other result shows the server message in a
        // dialog. Only the first entry of friendinfo is displayed.
        if (model.getResult() == 0) {
            if (model.getFriendinfo().size() > 0) {
                final String nickname = model.getFriendinfo().get(0).getNickname();
                // A hit replaces the recommendation list with the single found user.
                searchedUserLayout.setVisibility(View.VISIBLE);
                recommendText.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                //判断是否是好友关系
                if ("true".equals(model.getFriendinfo().get(0).getIsfriend())) {
                    indicator.setText(getResources().getString(R.string.already_added));
                    indicator.setBackgroundResource(R.drawable.shape_gray_ground_line);
                    indicator.setTextColor(Color.GRAY);
                    indicator.setEnabled(false);
                } else {
                    indicator.setText(getResources().getString(R.string.button_add));
                    indicator.setBackgroundResource(R.drawable.selector_authcode);
                    indicator.setTextColor(Color.WHITE);
                    indicator.setEnabled(true);

                }

                if (getResources().getString(R.string.button_add).equals(indicator.getText().toString())) {
                    indicator.setBackgroundResource(R.drawable.selector_authcode);
                }

                // Stores the hit's id for addContact and for the request reply in
                // dealAddFriendResult.
                toAddUserID = model.getFriendinfo().get(0).getUserid();
                phone = model.getFriendinfo().get(0).getPhonenum();
                company = model.getFriendinfo().get(0).getCompany();
                job = model.getFriendinfo().get(0).getJobposition();
                // If both company and job are empty, a fixed placeholder is shown; otherwise the
                // two values are joined with no separator.
                if (TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
                    company_job.setVisibility(View.VISIBLE);
                    company_job.setText("未公开");
                } else {
                    company_job.setVisibility(View.VISIBLE);
                    company_job.setText(company + job);

                }

                // Falls back to the typed search text when the hit has no nickname.
                nameText.setText(nickname == null ? toAddUsername : nickname);
                //头像地址
                String avatarStr = model.getFriendinfo().get(0).getPhoto();
                // With no photo URL, a text avatar is shown instead of the image. It shows the
                // last character of the nickname, on a background that AvatarUtil picks from the
                // user id.
                if (TextUtils.isEmpty(avatarStr)) {
                    addctext.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    //默认头像
                    if (!TextUtils.isEmpty(model.getFriendinfo().get(0).getNickname())) {
                        addctext.setText(model.getFriendinfo().get(0).getNickname().substring(model.getFriendinfo().get(0).getNickname().length() - 1));
                    }
                    addctext.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarId(model.getFriendinfo().get(0).getUserid()));
                } else {
                    addctext.setVisibility(View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(avatarStr, avatar, avatarOptions);
                }
                imageLoader.displayImage(model.getFriendinfo().get(0).getPhoto(), avatar, avatarOptions);
            } else {
                String st = getResources().getString(R.string.not_found);
                Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
            }
        } else {
            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
        }
    }

    /**
     * 添加好友
     * @param object
     */
    private void dealAddFriendResult(Object object) {
        ChildBaseModel model = (ChildBaseModel) object;
        // Only a zero result is handled; any other result leaves the button and dialog unchanged.
        if (model.getResult() == 0) {
            try {
                // After the server accepts the request, the same id and greeting are also sent
                // through the EaseMob contact manager. A failure there is only printed and does
                // not stop the UI update.
                EMContactManager.getInstance().addContact(toAddUserID, verificationStr);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            // Stores the greeting so a later initData reads it from hitname.gethitName() instead
            // of building the default one.
            hitname.setloginName(verificationStr);
            // Locks the button in a grey "waiting" state so the same request is not sent again
            // from this screen.
            indicator.setText(R.string.wait_tobe_accept);
            indicator.setBackgroundResource(R.drawable.shape_gray_ground_line);
            indicator.setTextColor(Color.GRAY);
            indicator.setEnabled(false);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String s1 = getResources().getString(R.string.send_successful);
                    Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 刷新推荐列表
     * @param object
     */
    private void dealGetFriendResult(Object object) {
        RecommendFriendListModel model = (RecommendFriendListModel) object;
        if (model.getResult() == 0) {
            // refresh replaces the adapter's rows, while dealMoreFriendResult appends them with
            // addData.
            adapter.refresh(model.getDataResult());
            // Page count is totalCount / 20, rounded up. For example, totalCount 45 gives 45 % 20
            // = 5 > 0, so 3 pages; with pageIndex 1 that is 1 < 3, so load-more is enabled.
            boolean hasNextPage = pageIndex < ((model.getTotalCount() % 20 > 0) ? (model.getTotalCount() / 20 + 1) : model.getTotalCount() / 20);
            if (hasNextPage) {
                list.setPullLoadEnable(true);
            } else {
                list.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 加载更多列表
     * @param object
     */
    private void dealMoreFriendResult(Object object) {
        RecommendFriendListModel model = (RecommendFriendListModel) object;
        if (model.getResult() == 0) {
            adapter.addData(model.getDataResult());
            // Same rounded-up page count as dealGetFriendResult. For example, totalCount 40 gives
            // exactly 2 pages, so once pageIndex reaches 2 load-more is disabled.
            boolean hasNextPage = pageIndex < ((model.getTotalCount() % 20 > 0) ? (model.getTotalCount() / 20 + 1) : model.getTotalCount() / 20);
            if (hasNextPage) {
                list.setPullLoadEnable(true);
            } else {
                list.setPullLoadEnable(false);
            }
        } else {
            // A non-zero result rolls back the increment from onLoadMore; error and null replies
            // are rolled back earlier in updateView.
            pageIndex--;
        }
    }

    /**
     * 发送好友请求
     *
     * @param view
     */
    public void addContact(View view) {

        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        // Blocks adding yourself, whether matched by the found user's id or by the typed text
        // equal to the stored mobile number.
        if (WeltaniaChat.getuserid().equals(toAddUserID) || userModel.getMobile().equals(editText.getText().toString())) {
            String str = getResources().getString(R.string.not_add_myself);
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks the local contact map before any network call, so existing contacts are never
        // sent a request.
        if (WeltaniaChat.getInstance().getContactList().containsKey(toAddUserID)) {
            //提示已在好友列表中，无需添加
            String strin = getResources().getString(R.string.This_user_is_already_your_friend);
            Toast.makeText(this, strin, Toast.LENGTH_SHORT).show();
            return;
        }

        // The work runs on a new thread that prepares a Looper, but the dialog itself is built on
        // the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                try {
                    getResources().getString(R.string.Add_a_friend);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            final EditText ed = new EditText(AddContactActivity.this);
                            ed.setBackgroundDrawable(null);
                            ed.setText(verificationStr);
                            // The dialog is pre-filled with the current greeting, so the user can
                            // edit it before sending.
                            PublicEditDialog dialog = new PublicEditDialog(AddContactActivity.this, R.style.my_dialog);
                            dialog.setText("验证消息", "");
                            dialog.setEditText(verificationStr);
                            dialog.setListener(new PublicEditDialog.callBack() {
                                @Override
                                public void onRightClick(String text) {
                                    // The edited text replaces verificationStr before the request
                                    // is built. The same value is later sent to EaseMob and stored
                                    // if the server accepts it.
                                    verificationStr = text;
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    requestHelper.update(WeltaniaChat.getuserid(), toAddUserID, verificationStr);
                                    asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, requestHelper);
                                    // Sent under mode 2, so the reply goes to dealAddFriendResult
                                    // through updateView.
                                    dataPool.execute(asyncTask, 2);
                                }

                                @Override
                                public void onLeftClick() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            // Cancelling the dialog only dismisses the progress dialog; no request
                            // is sent.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();

    }

    /**
     * Reads the signed-in user's profile from shared preferences using the inherited context
     * field.
     */
    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }


    /**
     * No-op, since pull-to-refresh is disabled in initWidgetActions.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advances the page before sending, under MORE_FRIEND_MODE; a failed reply undoes the
        // step.
        pageIndex++;
        getFriendHelper.update(WeltaniaChat.getuserid(), pageIndex);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getFriendHelper);
        dataPool.execute(asyncTask, MORE_FRIEND_MODE);
    }
}
