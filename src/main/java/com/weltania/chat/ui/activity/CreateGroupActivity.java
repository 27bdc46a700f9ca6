/*
 * Lets the user build a new group and then create it on the server. The member list arrives as a
 * JSON array of User in the "friendid" extra and is drawn as tiles in a flow layout. Members are
 * added through the contact picker and removed in a delete mode, and setGroupMember redraws all
 * tiles after each change. The right title button sends the name, description and member usernames
 * through CreateGroupHelper. The reply reaches updateView with mode 0; on success the group is
 * cached, a sync is sent, and the handler opens the chat and finishes.
 */
package com.weltania.chat.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.net.CreateGroupHelper;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.ui.widget.FlowLayout;
import com.weltania.chat.utils.WeltaniaUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.AppUtil;
import netlib.util.KeyBoardUtil;
import netlib.util.PhoneUtil;

/**
 * 本界面行为：创建群组
 * 可以修改和设置群组名，添加简介
 * 只有两种操作添加群成员和删除群成员
 * 修改完后，点击完成调用业务接口创建群组接口。
 * */
public class CreateGroupActivity extends BaseHuanXinLoginActivity implements WeltaniaConstant {

	/**
	 * Message code for the handler. The back key, the left title button and a successful create
	 * all post it, so every exit takes the same open-chat-then-finish path.
	 */
	private static final int CREATE_GROUP_SUC=10; 
	/**
	 * Request code for the contact picker started in addGroupMember and checked in
	 * onActivityResult.
	 */
	private static final int ADD_GROUPNAME_TYPE=15;
	private BackAndRightTextTitleView titleView;
	private RelativeLayout setMyNameInGroup;
	private EditText groupNameEdit;
	private EditText groupInfoEdit;
	private FlowLayout groupmemberLayout;
	private ImageView addGroupMember;
	private ImageView minusGroupMember;
	/**
	 * Current members. initData replaces it with the parsed intent extra, onActivityResult appends
	 * to it and the delete dialog removes from it.
	 */
	private List<User> members;
	private boolean isShowDelete;			 //是否显示删除按钮
	private String groupName;
	private String groupInfo;
	private String friendid;                  //需要加到相应群的所有成员（JSON）
	private CreateGroupHelper helper;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	/**
	 * Last create reply, kept so the handler can read the new group's id, name and size.
	 */
	private GetGroupInfoModel model;
	private GroupDao groupDao;


	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CREATE_GROUP_SUC:
				if(!AppUtil.isActivityTopStartThisProgram(context, ChatActivity.class.getName())){
					// Only a reply with result 0 and at least one group opens the chat. The first
					// group supplies the id, the name and the member count, which is sent as a
					// string.
					if(model!=null&&model.getResult()==0&&model.getGroupsinfo()!=null&&model.getGroupsinfo().size()>0){
						
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("groupId", model.getGroupsinfo().get(0).getHuanxingroupid());
						intent.putExtra("groupName", model.getGroupsinfo().get(0).getGroupname());
						intent.putExtra("groupSize", model.getGroupsinfo().get(0).getAffiliationscount()+"");
						intent.putExtra("chatType", 2);
						// If a ChatActivity is already in the task, CLEAR_TOP removes the
						// activities above it instead of stacking a second copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				// Runs in every case, so posting this message always closes the screen, whether or
				// not a chat was opened.
				finish();
				break;

			default:
				break;
			}
		}
		
	};

	
	@Override
	protected void initData() {
		super.initData();
		members=new ArrayList<User>();
		// JSON array of User objects from the caller, parsed into members below.
		friendid=getIntent().getStringExtra("friendid");
		Log.d("TAG", "friend:"+friendid);
		helper=new CreateGroupHelper(context);
		groupDao=new GroupDao(context);
		inflater=LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
		// Every avatar state uses the team drawable, images are cached in memory and on disk, and
		// they are drawn with a 10 px corner radius.
		avatarOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.team)
		.showImageForEmptyUri(R.drawable.team)
		.showImageOnFail(R.drawable.team)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(10)) //设置图片的显示方式
		.build();
		// If parsing throws, the exception is swallowed and members stays the empty list created
		// above.
		try {
			Type listType = new TypeToken<ArrayList<User>>() {
			}.getType();
			members=((List<User>) new Gson().fromJson(friendid,
			    listType)); 
			
		} catch (Exception e) {

		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_create_group);
		titleView=(BackAndRightTextTitleView)findViewById(R.id.titleView);
		titleView.setTitle(R.string.The_new_group_chat);
		titleView.setRightText("完成");
		setMyNameInGroup=(RelativeLayout)findViewById(R.id.setMynameIngroup);
		groupNameEdit=(EditText)findViewById(R.id.group_name);
		groupInfoEdit=(EditText)findViewById(R.id.group_info);
		groupmemberLayout=(FlowLayout)findViewById(R.id.flowayout_layout);
		// Posts the handler message instead of calling finish directly, so leaving through this
		// button can also open a newly created chat.
		titleView.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(CREATE_GROUP_SUC);
			}
		});
		//调整标签之间的间距
		float min_HorizontalSpacing=8;
		// Screens at most 480 px wide get a 5 dp minimum gap; wider screens get 8 dp.
		if(PhoneUtil.getDisplayWidth(context)<=480){
			min_HorizontalSpacing=5;
		}
		// Counts how many 70 dp tiles, each followed by one gap, fit after one leading gap is
		// reserved. If dip2px gives 24 px for 8 dp and 234 px for 78 dp, a 1080 px screen gives
		// 1056/234 = 4 tiles.
		int num = (PhoneUtil.getDisplayWidth(context) - PhoneUtil.dip2px(context, min_HorizontalSpacing)) 
				/ PhoneUtil.dip2px(context, 70 + min_HorizontalSpacing);
		Log.e("tag", "num = " + num);
		// Pixels left over after those tiles. In the 1080 px example this is 1056 - 936 = 120.
		int num_ = (PhoneUtil.getDisplayWidth(context) - PhoneUtil.dip2px(context, min_HorizontalSpacing)) 
				% PhoneUtil.dip2px(context, 70 + min_HorizontalSpacing);
		Log.e("tag", "num_ = " + num_);
		int HorizontalSpacing;
		// A zero remainder means the tiles fill the row exactly, so the plain minimum gap is used.
		if(num_ == 0){
			HorizontalSpacing = PhoneUtil.dip2px(context, min_HorizontalSpacing);
		}else {
			// The leftover is shared among num+1 gaps, one at each edge and one between each pair
			// of tiles, and added to a gap of half a dp less than the minimum. In the example this
			// is 120/5 = 24 plus dip2px(7.5).
			HorizontalSpacing = 
					num_ / (num + 1) + PhoneUtil.dip2px(context, (min_HorizontalSpacing - 0.5f));
			Log.e("tag", "HorizontalSpacing = " + HorizontalSpacing);
		}
		// The same value is used for the left and right padding and for the spacing between tiles,
		// so the edge gaps match the inner ones.
		groupmemberLayout.setPadding(HorizontalSpacing, 
				PhoneUtil.dip2px(context, 15), HorizontalSpacing,PhoneUtil.dip2px(context, 15));
		//这里设置标签之间的间距
		groupmemberLayout.setHorizontalSpacing(HorizontalSpacing);
		
		
		addGroupMember=(ImageView)findViewById(R.id.add_group_member);
		minusGroupMember=(ImageView)findViewById(R.id.smiley_group_member);
		
	}

	@Override
	protected void initWidgetActions() {
		titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// Empty listener.
		setMyNameInGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		addGroupMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addGroupMember();               //添加新成员
			}
		});
		minusGroupMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Entering delete mode hides both buttons and redraws the tiles with their delete
				// labels shown. A second tap has no effect while delete mode is on.
				if(!isShowDelete){
					isShowDelete=true;
					addGroupMember.setVisibility(View.GONE);
					minusGroupMember.setVisibility(View.GONE);
					setGroupMember();
				}
				
			}
		});
		groupmemberLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the layout background leaves delete mode and brings the add and minus
				// buttons back.
				if(isShowDelete){
					isShowDelete=false;
					addGroupMember.setVisibility(View.VISIBLE);
					minusGroupMember.setVisibility(View.VISIBLE);
					setGroupMember();
				}
			}
		});
		// First draw of the members passed in by the intent.
		setGroupMember();                 //处理返回的群成员
	}

	//添加群成员
	private void addGroupMember() {
		Intent intent=new Intent(this,NewGroupPickContactsActivity.class);
		// Picker mode 2 adds members to this group, while GroupsActivity uses mode 1 to start a
		// new group. The current usernames are passed as a JSON array.
		intent.putExtra("addmembertype", 2);
		intent.putExtra("alreadfriendid",new Gson().toJson(getToBeAddMembers()));
		startActivityForResult(intent, ADD_GROUPNAME_TYPE);
	}
	
	/**
	 * Maps members to their usernames in list order. With no members the result is an empty list.
	 */
	private List<String> getToBeAddMembers(){
		List<String> member=new ArrayList<String>();
		int length=members.size();
		for(int i=0;i<length;i++){
			String username=members.get(i).getUsername();
			member.add(username);
		}
		return member;
	}
	
	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		// A null result shows a load error. An ErrorModel in mode 0 shows a network error.
		if(object==null){
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		}else if(object instanceof ErrorModel&&mode==0){
			Toast.makeText(this, R.string.register_login_neterror,Toast.LENGTH_SHORT).show();
		}else {
			// Only mode 0, the create request started in createGroup, is handled. Other modes do
			// nothing here.
			if(mode==0){  //创建群成功后，返回的数据
				model=(GetGroupInfoModel)object;
				Log.d("TAG", "群组信息：model："+model.toString());
				if (model.getResult() == 0) {
						// Only the first returned group is added to the WeltaniaChat cache.
						if (model != null && model.getGroupsinfo() != null && model.getGroupsinfo().get(0) != null) {
							WeltaniaChat.getInstance().addOneGroup(model.getGroupsinfo().get(0));						
						}
						// sendEmptyMessage only queues the message and returns, so the sync call
						// below still runs.
						handler.sendEmptyMessage(CREATE_GROUP_SUC);
						
						//同步群组信息
						SyncGroupInfoUtil.getInstance(this).sendSyncOneGroup("create_group_type", model);
				} else {
					// On a non-zero result the server's message is shown and the screen stays
					// open, so the user can try again.
					Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	//点击完成时执行此方法
	public void save(){
		Log.d("TAG", "添加的好友userid:"+new Gson().toJson(getToBeAddMembers()));
		String st1 = getResources().getString(R.string.Group_name_cannot_be_empty);
		groupName=groupNameEdit.getText().toString();
		groupInfo=groupInfoEdit.getText().toString();
		// The keyboard is hidden before any validation dialog appears.
		KeyBoardUtil.hideSoftKeyboard(context);
		// A name and at least one member are required. The description is sent as typed, even
		// when empty.
		if(TextUtils.isEmpty(groupName)){
			WeltaniaUtils.showSimpleDialog(context, st1);
		}else if(members.size()==0){
			WeltaniaUtils.showSimpleDialog(context, "请添加群组成员");
		}else {
			// Members are sent as a JSON array of usernames, not as User objects. Both ispublic
			// and allowinvites are always true.
			createGroup(WeltaniaChat.getuserid(), groupName,new Gson().toJson(getToBeAddMembers()), groupInfo, true, true);
		}
		
	}
	
	//创建群组接口
	private void createGroup(String userid,String groupName,String friendid,String description,boolean ispublic,boolean allowinvites){
		// Stores the arguments in the helper before the task is built. The 0 passed to execute
		// matches the mode updateView treats as the create reply.
		helper.update(userid, groupName, friendid, description, ispublic, allowinvites);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}
	
	//处理返回的群成员
	private void setGroupMember(){
		Log.d("TAG", members.size()+"");
		Log.d("TAG", "item中组件个数："+groupmemberLayout.getChildCount());
		// Keeps the last two children of the flow layout and removes every earlier child, which
		// clears the tiles from the previous draw.
		if(groupmemberLayout.getChildCount()>2){
			groupmemberLayout.removeViews(0, groupmemberLayout.getChildCount()-2);
		}
		// Walks members from last to first and inserts each tile at index 0, so the final order
		// matches the list. For members A, B, C the inserts give C, then B C, then A B C, all
		// ahead of the two kept children.
		for(int i=members.size()-1;i>=0;i--){
			View framlayoutview=inflater.inflate(R.layout.group_member_flowlayout, null);
			framlayoutview.setTag("framlayoutview"+i);
			ImageView avatar=(ImageView)framlayoutview.findViewById(R.id.avatar);
			final TextView avatarheadtext=(TextView)framlayoutview.findViewById(R.id.avatar_head_text);
			TextView memberName=(TextView)framlayoutview.findViewById(R.id.member_name);
			TextView deleteMember=(TextView)framlayoutview.findViewById(R.id.delete_member);
			if(isShowDelete){
				deleteMember.setVisibility(View.VISIBLE);
			}else {
				deleteMember.setVisibility(View.GONE);
			}
			// The tag holds the member's index for the delete handler. It stays correct because
			// every removal redraws all tiles with new indexes.
			deleteMember.setTag(i);
			final User user=members.get(i);  //头像、唯一标志 用于判断图像该如何显示等
			String avatarStr=user.getAvatar();
			if(TextUtils.isEmpty(avatarStr)){
				avatarheadtext.setVisibility(View.VISIBLE);
				avatar.setVisibility(View.GONE);
				if(TextUtils.isEmpty(avatarStr)){                //获取默认图片的头像显示文字
					// The placeholder shows the last character of the nick, or nothing when the
					// nick is empty.
					avatarheadtext.setText(TextUtils.isEmpty(user.getNick())?"":user.getNick().substring(user.getNick().length()-1));
				}
				// The background colour is chosen from the username, so each user always gets the
				// same placeholder.
				avatarheadtext.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(user.getUsername()));
				avatarheadtext.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						intoFriendDetail(user.getUsername());
					}
				});
			}else {
				avatarheadtext.setVisibility(View.GONE);
				avatar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(avatarStr,avatar, avatarOptions);
				avatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						intoFriendDetail(user.getUsername());
					}
				});
			}
			memberName.setText(user.getNick());
			deleteMember.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// 按标签中的位置删除成员
					final int index=(Integer)arg0.getTag();
					new AlertDialog.Builder(context)
					.setTitle("是否删除")
					.setMessage("是否删除该成员")
					.setPositiveButton("确定", new
							DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Log.e("tag", "~~~~~~~~~~~~index = " + index);
							// Removes the member by position and redraws, which re-tags the
							// remaining tiles.
							members.remove(index);
					        Log.e("tag", "~~~~~~~~~~~~members.size() = " + members.size());
							setGroupMember();
						}}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						}).show();
				}
			});
			groupmemberLayout.addView(framlayoutview,0);
			
		}
	}
	
	//查看好友资料
	private void intoFriendDetail(String userid){
		startActivity(new Intent(context,FriendsProfileForAcitity.class).putExtra("friendid", userid));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("TAG", "销毁了");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		Log.d("TAG", "证明回来了！");
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("TAG", "证明回来了！");
		// Only RESULT_OK is handled, so cancelling the picker leaves members unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_GROUPNAME_TYPE:
				//新添加的值
				String addfriendid=data.getStringExtra("newaddfriendid");
				Log.d("TAG", "新添加的成员："+addfriendid);
				try {
					Type listType = new TypeToken<ArrayList<User>>() {
					}.getType();
					// Picked users are appended after the existing ones. If parsing fails, the
					// error is logged, members is left as it was and the tiles are still redrawn.
					List<User> tempList=((List<User>) new Gson().fromJson(addfriendid,
					    listType));  
					Log.d("TAG", "templist.size()="+tempList.size());
					members.addAll(tempList);
				} catch (Exception e) {
					Log.d("TAG","新添的成员：解析出异常");
				}
				setGroupMember();                 //处理返回的群成员
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through the handler message, which finishes the screen. The method returns
			// false for every key.
			handler.sendEmptyMessage(CREATE_GROUP_SUC);
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * 事件处理方法
	 * 
	 * @param event
	 */
	@Override
	public void onEvent(IEvent event) {
		super.onEvent(event);
		
	}

}
