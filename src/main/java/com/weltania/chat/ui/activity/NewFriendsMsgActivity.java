/*
 * Shows friend requests and group applications read from the local invitation table, newest first,
 * with pending ones at the top. When there are none, it instead fetches recommended friends 20 per
 * page into a list that can load more. Network requests run as DataJsonAsyncTask jobs in dataPool,
 * and every result comes back through dataServiceHelper into updateView, which uses the mode
 * passed as the first extra parameter to pick a handler. Accepting a request first reports it to
 * the server. On success it accepts through the chat SDK on a worker thread, then updates the
 * table, saves the contact, and sends a greeting.
 */
package com.weltania.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.weltania.chat.R;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.RecommendFriendListModel;
import com.weltania.chat.service.model.RecommendFriendModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.DealFriendRequestHelper;
import com.weltania.chat.service.net.GetRecommendFriendHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.adapter.NewFriendsMsgAdapter;
import com.weltania.chat.ui.adapter.RecommendFriendAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import netlib.helper.DataServiceHelper;
import netlib.model.ErrorModel;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends BaseWeltaniaActivity implements WeltaniaConstant,XListView.IXListViewListener {

	/**
	 * Used only for the user's own avatar in the empty-state header: rounded corners, with the
	 * team drawable shown while loading, on empty URI or on failure.
	 */
	private DisplayImageOptions avatarOptions;
	private ImageView subavatar;
	private TextView subtext;
	private ImageLoader imageLoader;
	private BackAndRightTextTitleView titleView;
	private ListView listView;
	private XListView recommendList;
	private RecommendFriendAdapter recommendAdapter;
	private NewFriendsMsgAdapter adapter;
	/**
	 * Reads the message list for display, while messgeDao below is used to write status updates.
	 */
	private InviteMessgeDao dao;
	private InviteMessgeDao messgeDao;
	private TextView goto_contactList;
	private View no_new_friend;
	private RelativeLayout recommendLayout;
	private RelativeLayout noRecommendLayout;

	/**
	 * Shared by the first load, refresh and load-more. Each call to update overwrites its user id
	 * and page before a new task is built from it.
	 */
	private GetRecommendFriendHelper helper;
	/*分页的页码*/
	private int pageIndex;

	private DealFriendRequestHelper dealHelper;
	private UserDao userDao;

	protected DataJsonAsyncTask asyncTask;
	protected DataAsyncTaskPool dataPool;
	protected DataServiceHelper dataServiceHelper;
	/**
	 * These modes travel as the first extra argument to dataPool.execute and return as params[0]
	 * in updateView, so each value must stay distinct.
	 */
	private final int DEAL_MODE = 16;
	private final int GET_FRIEND_MODE = 32;
	private final int MORE_FRIEND_MODE = 33;

	@Override
	protected void initData() {
		super.initData();
		messgeDao = new InviteMessgeDao(context);
		dealHelper = new DealFriendRequestHelper(context);
		userDao = new UserDao(context);
		dataPool = new DataAsyncTaskPool();
		// Only postExecute does work. It forwards every result, including null and ErrorModel,
		// together with the original extra parameters.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}

			@Override
			public void postExecute(String TAG, Object result,
									Object... params) {
				updateView(result, params);
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};

		dao = new InviteMessgeDao(this);
		recommendAdapter = new RecommendFriendAdapter(this);
		helper = new GetRecommendFriendHelper(this);
		pageIndex = 1;

		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.team)
				.showImageForEmptyUri(R.drawable.team)
				.showImageOnFail(R.drawable.team)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_new_friends_msg);
		// Inflated with no parent and added as the recommend list's header. recommendLayout,
		// goto_contactList and no_new_friend must be found in headView, and the other views in the
		// activity layout.
		View headView = LayoutInflater.from(this).inflate(R.layout.no_friends_title,null);
		titleView = (BackAndRightTextTitleView)findViewById(R.id.titleView);
		titleView.setTitle(R.string.text_new_friengs);
		recommendLayout = (RelativeLayout)headView.findViewById(R.id.recommend_friend_layout);
		noRecommendLayout = (RelativeLayout)findViewById(R.id.no_recommend_friend_layout);
		recommendList = (XListView)findViewById(R.id.recommend_friend_xlistview);

		recommendList.addHeaderView(headView);
		recommendList.setXListViewListener(this);
		recommendList.setAdapter(recommendAdapter);
		// Pull refresh stays off, and load-more is switched on only after a result reports further
		// pages.
		recommendList.setPullRefreshEnable(false);
		recommendList.setPullLoadEnable(false);

		listView = (ListView)findViewById(R.id.list);
		//设置adapter
		List<InviteMessage> msgs = dao.getMessagesList();
		// Sorts in place, newest first, so the adapter receives the ordered list.
		sortConversationByLastChatTime(msgs);
		goto_contactList = (TextView)headView.findViewById(R.id.goto_contactList);
		adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
		//设置通知清零
		if(WeltaniaChat.getInstance() != null
				&& WeltaniaChat.getInstance().getContactList() != null
				&& WeltaniaChat.getInstance().getContactList().get("item_new_friends") != null)
			WeltaniaChat.getInstance().getContactList().get("item_new_friends").setUnreadMsgCount(0);


		no_new_friend = (View)headView.findViewById(R.id.no_new_friend_layout);
		subavatar = (ImageView) findViewById(R.id.subavatar);
		subtext = (TextView) findViewById(R.id.sub_text);

		// Recommendations and the user's own avatar header are loaded only when the invitation
		// table is empty.
		if(msgs.size() == 0){
			/*只有没有新朋友才会显示推荐好友*/
			helper.update(WeltaniaChat.getuserid(), pageIndex);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
			dataPool.execute(asyncTask, GET_FRIEND_MODE);
			showLoadDialog();

			UserInfoModel userinfo = UserInfoSharePreferences.getUserInfo(context);
			if(userinfo != null){
				if (TextUtils.isEmpty(userinfo.getPhoto())) {
					subavatar.setVisibility(View.GONE);
					subtext.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(userinfo.getNickname())){
						// The text avatar is the nickname's last character, for example "Anna"
						// shows "a". Its background is picked from the user id.
						subtext.setText(userinfo.getNickname().substring(userinfo.getNickname().length() - 1));
					}
					subtext.setBackgroundResource(AvatarUtil.getInstanse(context)
							.backAvatarId(userinfo.getUserid()));
				}else{
					subavatar.setVisibility(View.VISIBLE);
					subtext.setVisibility(View.GONE);
					imageLoader.displayImage(userinfo.getPhoto(), subavatar, avatarOptions);
				}
			}
			no_new_friend.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			no_new_friend.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initWidgetActions() {
		adapter.setButClickListener(new NewFriendsMsgAdapter.ButClickListener() {
			@Override
			public void click(InviteMessage msg) {
				// msg is passed as the second extra argument so that updateView can recover it as
				// params[1] and accept that exact invitation.
				dealHelper.update(WeltaniaChat.getuserid(), msg.getFrom(),"", "1");
				asyncTask = new DataJsonAsyncTask("TAG", dataServiceHelper, dealHelper);
				dataPool.execute(asyncTask, DEAL_MODE, msg);
				showLoadDialog();
			}
		});
		// Lets focusable children in a row, such as the accept button, take clicks.
		listView.setItemsCanFocus(true);
		//点击去找人
		goto_contactList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context , AddPhoneContactActivity.class));
			}
		});
		//推荐好友条目的点击事件
		recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A row whose tag is null, or whose holder has no data, opens nothing.
				RecommendFriendAdapter.ViewHolder holder = (RecommendFriendAdapter.ViewHolder)view.getTag();
				if(holder != null){
					RecommendFriendModel data = holder.data;
					Intent intent = new Intent(context, FriendsProfileForAcitity.class);
					if(data != null ){
						intent.putExtra("friendid", data.getUserid());
						startActivity(intent);
					}
				}
			}
		});
	}

	protected void updateView(Object object, Object... params) {
		// The dialog is hidden and load-more is stopped for every result, whatever the mode.
		hideLoadDialog();
		recommendList.stopLoadMore();

		int mode =(Integer)(params[0]);
		// A null result only shows a toast. An ErrorModel shows its converted code and also hides
		// the recommend section header.
		if (object == null) {
			Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		} else if(object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel)object;
			Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context,
				errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
			recommendLayout.setVisibility(View.GONE);
		}else if (mode == DEAL_MODE && object instanceof FriendInfoModel){
			EMChatManager.getInstance().getAllConversations();

			FriendInfoModel model = (FriendInfoModel)object;
			// Only a result of 0 goes on to the SDK accept and the contact save. Any other value
			// is dropped without a message.
			if(model.getResult() == 0){
				InviteMessage msg = (InviteMessage)params[1];
				acceptInvitation(msg);

				User user = new User();
				String headerName = model.getNickname();
				// The header letter comes from the first character of the trimmed nickname, passed
				// through HanziToPinyin and uppercased. For example, "bob" gives "B".
				if (headerName != null && headerName.trim().length() > 0) {
					headerName = headerName.trim();
					user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
				} else {
					user.setHeader("#");
				}
				// Anything outside a to z after lowercasing becomes "#". For example, a nickname
				// starting with "7" is grouped under "#".
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
				Map<String, User> localUsers = WeltaniaChat.getInstance().getContactList();
				// The user is saved, greeted and added to the in-memory contact map only when not
				// already in it, so accepting twice does not duplicate the row or the greeting.
				if(localUsers.get(model.getUserid()) == null){
					user.setNick(model.getNickname());
					user.setAvatar(model.getPhoto());
					user.setCompany(model.getCompany());
					user.setArea(model.getArea());
					user.setProduct(model.getProducts());
					user.setPosition(model.getJobposition());
					user.setUsername(model.getUserid());
					userDao.saveContact(user);

					// The greeting goes to the invitation sender, while the map key is the user id
					// returned by the server.
					sendFirstMsg(msg.getFrom());
					localUsers.put(model.getUserid(), user);
				}
			}
		} else if (mode == GET_FRIEND_MODE && object instanceof RecommendFriendListModel) {
			dealGetRecommendResult(object);
		} else if (mode == MORE_FRIEND_MODE && object instanceof RecommendFriendListModel) {
			/*获取更多推荐好友*/
			dealMoreFriendResult(object);
		}
	}

	private void dealGetRecommendResult(Object object){
		RecommendFriendListModel model = (RecommendFriendListModel)object;
		if (model.getResult() == 0) {
			// A first-page result always resets paging, so a later load-more asks for page 2.
			pageIndex = 1;
			// A null data list leaves every view as it was.
			if(model.getDataResult() != null){
				if(model.getDataResult().size() > 0){
					recommendLayout.setVisibility(View.VISIBLE);
					noRecommendLayout.setVisibility(View.GONE);
					recommendList.setVisibility(View.VISIBLE);
					recommendAdapter.refresh(model.getDataResult());
					/*是否还有下一页*/
					boolean isCanLoadObject = pageIndex < ((model.getTotalCount()%20 > 0)
							? model.getTotalCount()/20 + 1 : model.getTotalCount()/20);
					if(isCanLoadObject){
						recommendList.setPullLoadEnable(true);
					}else{
						recommendList.setPullLoadEnable(false);
					}
				}else{
					recommendList.setVisibility(View.GONE);
					noRecommendLayout.setVisibility(View.VISIBLE);
					recommendLayout.setVisibility(View.GONE);
				}
			}
		}else{
			recommendList.setVisibility(View.GONE);
			noRecommendLayout.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.GONE);
		}
	}

	private void dealMoreFriendResult(Object object) {
		RecommendFriendListModel model = (RecommendFriendListModel) object;
		if (model.getResult() == 0) {
			// pageIndex moves forward only on success, so a failed load-more asks for the same
			// next page again.
			pageIndex += 1;
			// Appends to the rows already shown instead of replacing them.
			recommendAdapter.addData(model.getDataResult());
			boolean isCanLoadObject = pageIndex < ((model.getTotalCount() % 20 > 0)
					? model.getTotalCount() / 20 + 1 : model.getTotalCount() / 20);
			if (isCanLoadObject) {
				recommendList.setPullLoadEnable(true);
			} else {
				recommendList.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	 * 同意好友请求或者群申请
	 * 
	 * @param msg
	 */
	private void acceptInvitation(final InviteMessage msg) {
		// The dialog blocks touches outside it while the SDK accept call runs on a separate
		// thread, away from the UI thread.
		final ProgressDialog pd = new ProgressDialog(context);
		final String agreeMessage = context.getResources().getString(R.string.Are_agree_with);
		final String failureMessage = context.getResources().getString(R.string.Agree_with_failure);
		pd.setMessage(agreeMessage);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// A null group id marks a friend request. Otherwise the sender's application
					// to that group is accepted.
					if (msg.getGroupId() == null){//同意好友请求
						EMChatManager.getInstance().acceptInvitation(msg.getFrom());
						Log.e("tag","msg.getGroupId() == null");
					}
					else{//同意加群申请
						EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());
					}
					// Database and adapter changes are posted back to the UI thread after the SDK
					// call returns.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// 更新db
							msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
							ContentValues values = new ContentValues();
							// Status is stored as the enum ordinal, so reordering
							// InviteMesageStatus constants would change the meaning of rows
							// already saved.
							values.put("status", msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							// 刷新ui
							InviteMessgeDao dao = new InviteMessgeDao(context);
							List<InviteMessage> msgs = dao.getMessagesList();
							sortConversationByLastChatTime(msgs);
							friendsFilter(msgs);
						}
					});
				} catch (final Exception e) {
					MobclickAgent.reportError(context,e.getMessage());
					context.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, failureMessage + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 根据用户名发送第一条消息
	 */
	public static void sendFirstMsg(String username){
		// The message is added to the local conversation before sending, so it appears in the
		// chat. The send callback ignores both success and error.
		String dest = username;
		EMConversation conversation = null;
		conversation = EMChatManager.getInstance().getConversation(dest);
		//把message加入到此联系人的ConversationList中
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		TextMessageBody txtBody = new TextMessageBody("我已经同意了你的好友申请，开始聊天吧");
		message.addBody(txtBody);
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
		});
	}

	/** 根据最后一条消息的时间排序 */
	private void sortConversationByLastChatTime(List<InviteMessage> conversationList) {
		// Sorts by descending time. For times 100 and 200, con2 being greater returns 1, so 200
		// comes first. A pair with a null element compares as equal.
		Collections.sort(conversationList, new Comparator<InviteMessage>() {
			@Override
			public int compare(final InviteMessage con1, final InviteMessage con2) {

				int flag = 0;
				if(con1 != null && con2 != null){
					Log.d("TAG", "con1.getFrom():" + con1.getFrom() );
					if (con2.getTime() == con1.getTime()) {
						Log.d("TAG", "到这0了" );
						flag = 0;
					} else if (con2.getTime() > con1.getTime()) {
						Log.d("TAG", "到这1了" );
						flag = 1;
					} else {
						Log.d("TAG", "到这-1了" );
						flag = -1;
					}
				}

				return flag;
			}
		});
	}

	/*过滤已添加好友*/
	private void friendsFilter(List<InviteMessage> conversationList) {
		// Pending messages (BEINVITEED or BEAPPLYED) go first and all others after, each group
		// keeping its sorted order. noCount tells the adapter how many are pending.
		List<InviteMessage> noAddList = new ArrayList<InviteMessage>();
		List<InviteMessage> otherList = new ArrayList<InviteMessage>();
		List<InviteMessage> newList = new ArrayList<InviteMessage>();
		int noCount = 0;
		for (int i = 0; i < conversationList.size(); i++) {
			InviteMessage msg = conversationList.get(i);
			if(msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED ){
				noAddList.add(msg);
				noCount += 1;
			}else{
				otherList.add(msg);
			}
		}
		newList.addAll(noAddList);
		newList.addAll(otherList);
		adapter.refush(newList, noCount);
		adapter.notifyDataSetChanged();
	}

	/*重新加载界面时遍历通讯录列表 更新数据*/
	@Override
	protected void onResume() {
		super.onResume();
		// dealData runs before sorting so that senders already in the contact list are shown as
		// agreed.
		List<InviteMessage> msgs = dealData(dao.getMessagesList());
		sortConversationByLastChatTime(msgs);
		friendsFilter(msgs);
	}

	public void back(View view) {
		finish();
	}

	/*下拉刷新*/
	@Override
	public void onRefresh() {
		// The result is handled as a first-page load, which replaces the list and resets pageIndex
		// to 1.
		helper.update(WeltaniaChat.getuserid(), pageIndex);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, GET_FRIEND_MODE);
	}

	/*加载更多 上拉加载*/
	@Override
	public void onLoadMore() {
		// Requests the page after the current one without advancing pageIndex.
		// dealMoreFriendResult advances it when the page arrives.
		helper.update(WeltaniaChat.getuserid(), pageIndex + 1);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, MORE_FRIEND_MODE);
	}

	/*对新朋友の数据状态对比列表 进行修改*/
	private List<InviteMessage> dealData(List<InviteMessage> msgs) {
		// Marks a message BEAGREED when its sender is a key in the contact map. The change is made
		// on the list objects only and is not written to the table. A null or empty list, or an
		// empty contact map, is returned unchanged.
		Map<String, User> contactList = WeltaniaChat.getInstance().getContactList();
		if(msgs != null && msgs.size() > 0 && contactList != null && contactList.size() > 0){
			for (int i = 0; i < msgs.size(); i++) {
				if(msgs.get(i) != null && msgs.get(i).getFrom() != null
						&& contactList.containsKey(msgs.get(i).getFrom())){
					msgs.get(i).setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
				}
			}
		}
		return msgs;
	}
}
