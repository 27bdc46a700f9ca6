/*
 * Shows the friend and group invitations stored on the device, newest first, and lets the user
 * accept one with a button on each row. A button tap builds a deal request in
 * DealFriendRequestHelper and runs it on the async task pool. The reply comes back through
 * dataServiceHelper into updateView. On a zero result, the invitation is accepted with the chat
 * SDK on a worker thread, its stored status becomes agreed and the list reloads. The new friend is
 * also saved as a contact and greeted, unless already known. initViews relies on userinfo, which
 * initData loads.
 */
package com.weltania.chat.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.weltania.chat.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.adapter.NewFriendsMsgAdapter;
import com.weltania.chat.db.InviteMessgeDao;
import com.weltania.chat.db.UserDao;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.DealFriendRequestHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import netlib.helper.DataServiceHelper;
import netlib.model.ErrorModel;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

public class NewFriendsMsgActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    private ListView listView;
    private InviteMessgeDao messgeDao;
    private NewFriendsMsgAdapter adapter;
    private View no_new_friend;
    private ImageView headImageView;
    private TextView headTextView;
    private DisplayImageOptions avatarOptions;
    private UserDao userDao;
    private ImageLoader imageLoader;
    private DealFriendRequestHelper dealHelper;
    protected DataAsyncTaskPool dataPool;
    protected DataJsonAsyncTask asyncTask;
    protected DataServiceHelper dataServiceHelper;
    private UserInfoModel userinfo;
    /**
     * Marks a deal-request task so that updateView can recognise its result; it travels as the
     * first extra parameter given to the pool.
     */
    private static int DEAL_MODE = 16;

    @Override
    protected void initData() {
        super.initData();
        getUserInfo();
        messgeDao = new InviteMessgeDao(context);
        dealHelper = new DealFriendRequestHelper(context);
        userDao = new UserDao(context);
        dataPool = new DataAsyncTaskPool();
        // Only postExecute has a body: it forwards each finished task's result and parameters to
        // updateView.
        dataServiceHelper =new DataServiceHelper() {
            @Override
            public void preExecute() {

            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                updateView(result, params);
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }
        };
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.team)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.team)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(1000))//是否设置为圆角，弧度为多少
                .build();//构建完成
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_friends_msg);
        listView = (ListView) findViewById(R.id.list);
        InviteMessgeDao dao = new InviteMessgeDao(this);
        // All stored invitations are loaded and sorted newest first before the adapter gets them.
        List<InviteMessage> msgs = dao.getMessagesList();
        sortConversationByLastChatTime(msgs);
        headImageView = (ImageView) findViewById(R.id.subavatar);
        headTextView = (TextView) findViewById(R.id.sub_text);
        adapter =  new NewFriendsMsgAdapter(this, 1, msgs);
        listView.setAdapter(adapter);
        // Opening this screen clears the unread count on the contact-list entry keyed
        // "item_new_friends", but only if the app instance, its contact list and that entry all
        // exist.
        if(WeltaniaChat.getInstance()!=null && WeltaniaChat.getInstance().getContactList()!=null && WeltaniaChat.getInstance().getContactList().get("item_new_friends")!=null){
            (WeltaniaChat.getInstance().getContactList().get("item_new_friends")).setUnreadMsgCount(0);
        }

        no_new_friend = findViewById(R.id.no_new_friend_layout);
        // With no invitations, the empty-state layout shows the user's own avatar: the photo URL
        // if one is set, otherwise a text avatar.
        if(msgs.size() == 0){
            no_new_friend.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(userinfo.getPhoto())){
                headImageView.setVisibility(View.VISIBLE);
                headTextView.setVisibility(View.GONE);
                imageLoader.displayImage(userinfo.getPhoto(), headImageView,avatarOptions);
            }else{
                headTextView.setVisibility(View.VISIBLE);
                headImageView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(userinfo.getNickname()))
                headTextView.setText(userinfo.getNickname().substring(userinfo.getNickname().length()-1));
                headTextView.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarYuan(userinfo.getUserid()));
            }
        }else{
            no_new_friend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWidgetActions() {
          adapter.setButClickListener(new NewFriendsMsgAdapter.ButClickListener() {
            @Override
            public void click(InviteMessage msg) {
                // The request carries the current user id, the inviter's id, an empty string and
                // "1". DEAL_MODE and the invitation are passed to the pool so that updateView can
                // route the reply and find the invitation again.
                dealHelper.update(WeltaniaChat.getuserid(), msg.getFrom(),"","1");
                asyncTask = new DataJsonAsyncTask("TAG", dataServiceHelper, dealHelper);
                dataPool.execute(asyncTask, DEAL_MODE, msg);
                // The loading dialog is hidden at the start of updateView, whatever the outcome.
                showLoadDialog();
            }
        });
        listView.setItemsCanFocus(true);
    }

    private void getUserInfo() {
        userinfo = UserInfoSharePreferences.getUserInfo(context);
    }



    /**
     * Handles each finished task. A null result shows a generic load-error toast, and an
     * ErrorModel shows its converted error code. Any other result is treated as a FriendInfoModel,
     * but only when the mode is DEAL_MODE. params[0] must be the Integer mode, and params[1] the
     * InviteMessage.
     */
    protected void updateView(Object object,Object... params){
        hideLoadDialog();
        int mode=(Integer) params[0];
        if(object==null){
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        }else if(object instanceof ErrorModel){
            ErrorModel errorModel=(ErrorModel)object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        }else{
            if (mode==DEAL_MODE) {
                EMChatManager.getInstance().getAllConversations();
                FriendInfoModel model = (FriendInfoModel) object;
                // Only a result of 0 goes further; any other value ends with just the dialog
                // hidden.
                if(model.getResult() == 0){ // 好友通过申请（好友申请成功）
                    InviteMessage msg = (InviteMessage) params[1];
                    // acceptInvitation returns at once, because its SDK call runs on its own
                    // thread, so the contact save and greeting below do not wait for it.
                    acceptInvitation(msg);
                    User user =new User();
                    String nick = model.getNickname();
                    // The nickname's first character is converted to pinyin tokens, and the header
                    // is the first letter of the first token in upper case. For example, a token
                    // target of "li" gives "L". An empty nickname, or no usable token, gives "#".
                    List<HanziToPinyin.Token> tokens = TextUtils.isEmpty(nick) ? null : HanziToPinyin.getInstance().get(nick.substring(0, 1));
                    user.setHeader(tokens == null || tokens.isEmpty() || TextUtils.isEmpty(tokens.get(0).target) ? "#" : tokens.get(0).target.substring(0, 1).toUpperCase());
                    char header = user.getHeader().toLowerCase().charAt(0);
                    // Anything outside a to z after lowercasing, such as a digit, is filed under
                    // "#".
                    if (header < 'a' || header > 'z') {
                        user.setHeader("#");
                    }
                    Map<String, User> localUsers = WeltaniaChat.getInstance().getContactList();
                    // 查看是否保存过
                    if(localUsers.get(model.getUserid())==null){
                        user.setNick(model.getNickname());
                        // 头像 来自好友通过申请时好友返回过来的信息
                        user.setAvatar(model.getPhoto());
                        user.setCompany(model.getCompany());
                        user.setArea(model.getArea());
                        user.setProduct(model.getProducts());
                        user.setPosition(model.getJobposition());
                        user.setUsername(model.getUserid());
                        // The save, the greeting and the cache update happen only for a user
                        // missing from the contact list, so accepting the same user again neither
                        // adds a second row nor resends the greeting.
                        userDao.saveContact(user);
                        sendFirstMsg(msg);
                        // Adding the user to the in-memory contact list keeps it in step with the
                        // row just saved.
                        localUsers.put(model.getUserid(),user);
                    }
      }
        }

  }
 }

 /**
  * Shows a progress dialog that a touch outside cannot dismiss, then starts a new thread. With no
  * group id it accepts a friend invitation; otherwise it accepts a group application from the
  * sender. Every UI change is posted back to the main thread.
  */
 private void acceptInvitation(final InviteMessage msg) {
     final ProgressDialog pd = new ProgressDialog(context);
     String st1 = context.getResources().getString(R.string.Are_agree_with);
     final String st3 = context.getResources().getString(R.string.Agree_with_failure);
     pd.setMessage(st1);
     pd.setCanceledOnTouchOutside(false);
     pd.show();
     new Thread(new Runnable() {
         public void run() {
             try {
                 //同意别人发的好友请求
                 if(msg.getGroupId() == null)
                     EMChatManager.getInstance().acceptInvitation(msg.getFrom());
                 else {
                     //同意加群申请
                     EMGroupManager.getInstance().acceptApplication(msg.getFrom(),msg.getGroupId());
                 }
                 runOnUiThread(new Runnable() {
                     public void run() {
                         pd.dismiss();
                         // On success, the status becomes AGREED and its ordinal is written to the
                         // "status" column. The list is then reloaded from the database and
                         // re-sorted so the adapter shows the new state.
                         msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                         // 更新db
                         ContentValues values = new ContentValues();
                         values.put("status", msg.getStatus().ordinal());
                         messgeDao.updateMessage(msg.getId(), values);
                         InviteMessgeDao dao = new InviteMessgeDao(context);
                         List<InviteMessage> msgs = dao.getMessagesList();
                         sortConversationByLastChatTime(msgs);
                         adapter.refush(msgs);
                     }
                 });

             } catch (final Exception e) {
                 // On failure, the dialog closes and the failure text is shown with the exception
                 // message appended; the stored status stays as it was.
                 context.runOnUiThread(new Runnable() {
                     public void run() {
                         pd.dismiss();
                         Toast.makeText(context, st3 + e.getMessage(), Toast.LENGTH_LONG).show();
                     }
                 });
             }

         }
     }).start();
 }

    /**
     * Builds an outgoing single-chat text message addressed to the inviter and adds it to the
     * local conversation so it appears in the history, then sends it. The callback ignores
     * success, error and progress.
     */
    public void sendFirstMsg(InviteMessage msg){
        String dest = msg.getFrom();
        EMConversation conversation = EMChatManager.getInstance().getConversation(dest);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.Chat);
        String body1="我已经同意了你的好友申请，开始聊天吧";
        TextMessageBody txtBody1 = new TextMessageBody(body1);
        message.addBody(txtBody1);
        message.setReceipt(dest);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        }) ;
    }
    /**
     * Sorts the list in place by descending time: compare returns 1 when con2 is later, which puts
     * con2 first. For example, times 100, 300 and 200 become 300, 200, 100. Entries with equal
     * times keep their relative order, because Collections.sort is stable.
     */
    private void sortConversationByLastChatTime(List<InviteMessage> conversationList) {
        Collections.sort(conversationList, new Comparator<InviteMessage>() {
            @Override
            public int compare(final InviteMessage con1, final InviteMessage con2) {

                Log.d("TAG","con2.getTime():"+con2.getTime());
                Log.d("TAG","con1.getTime():"+con1.getTime());
                if(con2.getTime()==con1.getTime()){
                    Log.d("TAG","到这0了");
                    return 0;
                }else if(con2.getTime()>con1.getTime()){
                    Log.d("TAG","到这1了");
                    return 1;
                }else{
                    Log.d("TAG","到这-1了");
                    return -1;
                }

            }

        });

    }

    /**
     * Closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
