/*
 * Shows and manages the details screen for one chat group: its name, description, member tiles,
 * and the actions for kicking, adding, leaving, dissolving, muting and clearing history. initViews
 * starts a worker thread that copies the group and its members out of the WeltaniaChat group list,
 * keyed by huanxinId. That thread then posts GET_DB, so the handler fills the views on the UI
 * thread. Server actions go through helper objects run as DataJsonAsyncTask with a mode number,
 * and updateView acts on each result according to that mode. EventBus events either reload the
 * page or close it once the group has been left.
 */
package com.weltania.chat.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.activity.GroupBlacklistActivity;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.DeleteGroupHelper;
import com.weltania.chat.service.net.ExitGroupHelper;
import com.weltania.chat.service.net.KickOutGroupHelper;
import com.weltania.chat.service.net.UpdateGroupHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.constant.GroupConstant;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.ExitGroupEvent;
import com.weltania.chat.ui.event.GroupDetailEvent;
import com.weltania.chat.ui.event.GroupRefreshEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.ui.util.ChageModelUtil;
import com.weltania.chat.ui.widget.FlowLayout;
import com.weltania.chat.utils.WeltaniaUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.PhoneUtil;

/**
 * Activity for one group. It is its own click listener for the settings rows and keeps a static
 * reference to the live screen in instance.
 */
public class NewGroupDetailActivity extends BaseHuanXinLoginActivity implements WeltaniaConstant,View.OnClickListener {

	/**
	 * Log tag, also passed as the tag of every DataJsonAsyncTask started here.
	 */
	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Request codes for startActivityForResult. Of these, only CLEAR_ALL_HISTORY, ADD_TO_BALCKLIST
	 * and the two EDIT codes do anything in onActivityResult.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	private static final int REQUEST_CODE_ADD_TO_BALCKLIST = 4;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_EDIT_GROUPDESCRIPT = 6;
	/**
	 * Message code that makes the handler fill the views from group.
	 */
	private static final int GET_DB = 10;
	/**
	 * Type values sent to UpdateGroupInfoActivity to say whether the name or the description is
	 * being edited.
	 */
	private static final int UPDATE_GROUP_NAME_TYPE = 11;
	private static final int UPDATE_GROUP_DESCRIPTION_TYPE = 12;
	/**
	 * Task mode for the notify update. updateView matches it alongside modes 0 (kick out), 1
	 * (dissolve) and 2 (exit).
	 */
	private static final int BLOCK_MODE = 0x10;
	private static final int UPDATE_HUANXIN_GROUP = 0x1e;
    private GroupDao groupDao ;
    /**
     * Member count text used in the title, taken from group when GET_DB is handled.
     */
    private String AffiliationsCount ;
    private Button exitBtn;
    private Button deleteBtn;
    private TextView arrow_iamge2;
    private TextView arrow_image ;
    private ProgressDialog progressDialog;
    /**
     * Text appended after the member count in the title, loaded in initViews.
     */
    String st = "";
    private RelativeLayout clearAllHistory;
    private RelativeLayout changeGroupNameLayout;
    private RelativeLayout rl_change_group_info ;
    private RelativeLayout blacklistLayout;
    private RelativeLayout rl_switch_block_groupmsg;
    private ImageView iv_switch_block_groupmsg;
    private ImageView iv_switch_unblock_groupmsg;
	private EMGroup returnGroup;
	private TextView groupNameText;
	private TextView groupInfoText;
	/**
	 * Members rebuilt from the global group list in initGroupContent. Each tile keeps its index
	 * into this list as a tag.
	 */
	private List<User> members;
	/**
	 * True while member tiles show their delete marks. The minus button sets it, a tap on the flow
	 * layout clears it, and updateGroup resets it.
	 */
	private boolean isShowDelete ;
	/**
	 * Local copy of the group built from the global group list. Most handlers read it and expect
	 * it to be set.
	 */
	private Group group ;
	private LayoutInflater inflater ;
	private FlowLayout groupmemberLayout ;
	private ImageView addGroupMember ;
	private ImageView minusGroupMember ;
	private UserInfoModel userinfo ;
	private KickOutGroupHelper kickoutHelper ;
	/**
	 * groupId is the id sent to the server helpers and GroupDao, while huanxinId keys the
	 * WeltaniaChat group list and the exit event.
	 */
	private String groupId ;
	private String huanxinId ;
	private ExitGroupHelper exitGroupHelper ;
	private DeleteGroupHelper deleterHelper ;
	private UpdateGroupHelper updateGroupHelper;
	private ProgressBar loadingPB;
	/**
	 * Set in initData and initViews and cleared in onDestroy, so it points at the live screen or
	 * is null.
	 */
	public static NewGroupDetailActivity instance;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader ;
	/**
	 * Group read back from EMGroupManager after a server fetch. While it is null, each GET_DB
	 * starts another fetch.
	 */
	private EMGroup huanxingroup;


	/**
	 * Reads both group ids from the intent and creates the image loader options and the four
	 * request helpers. Avatars show the team drawable while loading, for an empty URI or on
	 * failure, with corners rounded by 10 and cached in memory and on disk.
	 */
	@Override
	protected void initData() {
		super.initData();
		instance = this;
		userinfo = getUserInfo();
		inflater = LayoutInflater.from(context);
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
		groupId = getIntent().getStringExtra("groupId");
		huanxinId = getIntent().getStringExtra("huanxinId");
		groupDao = new GroupDao(context);
		kickoutHelper = new KickOutGroupHelper(context);
		exitGroupHelper = new ExitGroupHelper(context);
		deleterHelper = new DeleteGroupHelper(context);
		updateGroupHelper = new UpdateGroupHelper(context);
		
	}

	/**
	 * Binds the views and sizes the member grid, then calls updateGroup to start the background
	 * load. The handler later writes into the views bound here, so they must be found first.
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_group_details);
		instance = this;
		st = getResources().getString(R.string.people);
		clearAllHistory = (RelativeLayout) findViewById(R.id.clear_all_history);
		groupmemberLayout = (FlowLayout) findViewById(R.id.group_detail_flow_layout);
		// Gap between tiles in dp: 8, or 5 when getDisplayWidth is 480 or less.
		int HorizontalSpacing = 8;
		if(PhoneUtil.getDisplayWidth(context)<=480){
			HorizontalSpacing = 5 ;
		}
		// num is how many columns fit when each takes 70 plus the gap, after one gap at the edge,
		// and num_ is the leftover width. With a 720-pixel display and dip2px giving 16 for 8 and
		// 156 for 78, num = 704 / 156 = 4 and num_ = 704 % 156 = 80.
		int num = (PhoneUtil.getDisplayWidth(context) - PhoneUtil.dip2px(context, HorizontalSpacing)) / PhoneUtil.dip2px(context, (70+HorizontalSpacing));
		Log.e("tag","num = " + num);
		int num_ = (PhoneUtil.getDisplayWidth(context) - PhoneUtil.dip2px(context, HorizontalSpacing)) % PhoneUtil.dip2px(context, (70+HorizontalSpacing));
		Log.e("tag","num_ = " + num_);
		// The leftover is shared among the num + 1 gaps (both edges and between columns). In the
		// example the gap becomes dip2px(7.5) + 80 / 5, that is dip2px(7.5) + 16 pixels. With no
		// leftover, the gap is just the converted dp value.
		if(num_ == 0){
			HorizontalSpacing = PhoneUtil.dip2px(context, HorizontalSpacing);
		}else{
			HorizontalSpacing = PhoneUtil.dip2px(context, HorizontalSpacing - 0.5f)+num_ / (num+1) ;
			Log.e("tag","HorizontalSpacing = " + HorizontalSpacing);
		}
		// The same computed gap pads the left and right edges and separates the tiles, with 15 dp
		// above and below.
		groupmemberLayout.setPadding(HorizontalSpacing, PhoneUtil.dip2px(context, 15), HorizontalSpacing, PhoneUtil.dip2px(context, 15));
		groupmemberLayout.setHorizontalSpacing(HorizontalSpacing);
		addGroupMember = (ImageView) findViewById(R.id.add_group_member);
		minusGroupMember = (ImageView) findViewById(R.id.smiley_group_member);
		loadingPB = (ProgressBar) findViewById(R.id.progressBar);

		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
		deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);

		blacklistLayout = (RelativeLayout) findViewById(R.id.rl_blacklist);
		changeGroupNameLayout = (RelativeLayout) findViewById(R.id.rl_change_group_name);
		rl_change_group_info = (RelativeLayout) findViewById(R.id.rl_change_group_info);
		rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		iv_switch_block_groupmsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		iv_switch_unblock_groupmsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);

		// Intrinsic size of the add-button drawable, kept in referenceWidth and referenceHeight.
		Drawable referenceDrawable = getResources().getDrawable(R.drawable.smiley_add_btn);
		referenceWidth = referenceDrawable.getIntrinsicWidth();
		referenceHeight = referenceDrawable.getIntrinsicHeight();
		groupNameText = (TextView) findViewById(R.id.group_name_value);
		groupInfoText = (TextView) findViewById(R.id.group_info_value);
		arrow_image = (TextView) findViewById(R.id.arrow_image);
		arrow_iamge2= (TextView) findViewById(R.id.arrow_image2);
		updateGroup();
		
	}

	
	
	/**
	 * Wires the settings rows to onClick and the member buttons to delete-mode toggling and the
	 * add flow, then broadcasts a sync request for this group.
	 */
	@Override
	protected void initWidgetActions() {
		clearAllHistory.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
		changeGroupNameLayout.setOnClickListener(this);
		rl_switch_block_groupmsg.setOnClickListener(this);
		rl_change_group_info.setOnClickListener(this);
		minusGroupMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Entering delete mode hides both buttons and redraws the tiles so each non-owner
				// tile shows its delete mark.
				if(!isShowDelete){
					isShowDelete = true ;
					minusGroupMember.setVisibility(View.GONE);
					addGroupMember.setVisibility(View.GONE);
					setGroupMember();
				}
				
			}
		});
		groupmemberLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A tap on the layout only acts in delete mode. It leaves delete mode, shows the
				// minus button in either branch along with the add button, and redraws the tiles
				// without delete marks.
				if(isShowDelete){
					isShowDelete = false ;
					if(EMChatManager.getInstance().getCurrentUser().equals(group.getGroup_owner())){
						minusGroupMember.setVisibility(View.VISIBLE);
					}else{
						minusGroupMember.setVisibility(View.VISIBLE);
					}
					addGroupMember.setVisibility(View.VISIBLE);
					setGroupMember();
					
				}
				
			}
		});
		addGroupMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addGroupMember();
				
			}
		});
		synchronizationGroupInfo(groupId);
	}

	/**
	 * Opens the contact picker in mode 3 for this group, passing the usernames of current members
	 * as a JSON string array.
	 */
	private void addGroupMember(){
		Intent intent = new Intent(context,
				NewGroupPickContactsActivity.class) ;
		intent.putExtra("addmembertype",3);
		intent.putExtra("alreadfriendid",new Gson().toJson(getToBeAddMembers()));
		intent.putExtra("groupId",groupId);
		startActivity(intent);
	}
	
	/**
	 * Collects each member's username in list order. members must already be loaded by
	 * initGroupContent.
	 */
	private List<String> getToBeAddMembers(){
		List<String> member = new ArrayList<String>();
		int length = members.size();
		for(int i=0;i<length;i++){
			String username = members.get(i).getUsername();
			Log.d("TAG", "type-3-userid:"+username);
			member.add(username);
		}
		return member;
	}

	
	/**
	 * Rebuilds the member tiles, keeping the last two children at the end and removing all the
	 * others. Each member is then inflated and inserted at index 0, walking the list backwards.
	 * For members A, B, C, the inserts go C, then B before it, then A, leaving A, B, C ahead of
	 * the two kept views. Call only on the UI thread once members and group are set.
	 */
	private void setGroupMember(){		
		Log.d("TAG",members.size()+"");
		Log.d("TAG","item中组件个数："+groupmemberLayout.getChildCount());
		// With two or fewer children, there is nothing but the kept views to remove.
		if(groupmemberLayout.getChildCount()>2){
			groupmemberLayout.removeViews(0, groupmemberLayout.getChildCount()-2);			
		}
		for(int i=members.size()-1;i>=0;i--){
			View framlayoutview = inflater.inflate(R.layout.group_member_flowlayout, null);
			framlayoutview.setTag("framlayoutview" + i);
			ImageView avatar = (ImageView) framlayoutview.findViewById(R.id.avatar);
			TextView avatarheadtext = (TextView) framlayoutview.findViewById(R.id.avatar_head_text);
			TextView memberName = (TextView) framlayoutview.findViewById(R.id.member_name);
			TextView deleteMember = (TextView) framlayoutview.findViewById(R.id.delete_member);
			// In delete mode, every tile except the owner's shows the delete mark; outside delete
			// mode, none do.
			if(isShowDelete){
				if(group.getGroup_owner().equals(members.get(i).getUsername())){
					deleteMember.setVisibility(View.GONE);
				}else{
					deleteMember.setVisibility(View.VISIBLE);
				}
			}else{
				deleteMember.setVisibility(View.GONE);
			}
			// The index is stored on the delete mark and read back on tap, so the click handler
			// can check it against the list's size at that moment.
			deleteMember.setTag(i);
			final User user = members.get(i);
			Log.d("TAG", "群组详情：user=="+user.toString());
			String avatarStr = user.getAvatar();
			// With no avatar URL, a text badge stands in for the image, its background picked by
			// AvatarUtil from the username; otherwise the image loader fetches the URL. Either
			// view opens the member's profile when tapped.
			if(TextUtils.isEmpty(avatarStr)){
				avatarheadtext.setVisibility(View.VISIBLE);
				avatar.setVisibility(View.GONE);
				if(TextUtils.isEmpty(avatarStr)){
					// Shows the last character of the nick; an empty or missing nick shows no
					// text.
					avatarheadtext.setText(TextUtils.isEmpty(user.getNick())?"":user.getNick().substring(user.getNick().length()-1));
				}
				avatarheadtext.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(user.getUsername()));
				avatarheadtext.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						intoFriendDetail(user.getUsername());
					}
				});
			}else{
				avatarheadtext.setVisibility(View.GONE);
				avatar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(avatarStr, avatar, avatarOptions);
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
					// members can shrink between drawing and the tap, for example when onEvent
					// clears it before a reload, so an out-of-range index is ignored.
					final int index = (Integer) arg0.getTag();
					if (index >= members.size()) return;
					// Self and owner are refused with a dialog instead of a kick.
					if (members.get(index).equals(
							userinfo.getUserid())) {
						WeltaniaUtils.showSimpleDialog(context, "不可删除自己！");
					} else if (group.getGroup_owner().equals(
							members.get(index))) {
						WeltaniaUtils.showSimpleDialog(context, "不可删除群主！");
					} else if (members.size() <= 2) {
						new AlertDialog.Builder(context).setTitle("解散群聊").setMessage("是否解散群聊")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										Log.e("tag", "~~~~~~~~~~~~index = " + index);
										deleteGroup();
										Log.e("tag", "~~~~~~~~~~~~members.size() = " + members.size());

									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();

					} else {
						// Otherwise the kick needs confirmation. The index is checked again when
						// confirmed, since the list may have changed while the dialog was open.
						new AlertDialog.Builder(context).setTitle("是否删除").setMessage("是否删除该成员")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										Log.e("tag", "~~~~~~~~~~~~index = " + index);
										if (index < members.size()) deleteMember(members.get(index)
												.getUsername());
										Log.e("tag", "~~~~~~~~~~~~members.size() = " + members.size());

									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
					}
				}
			});
			groupmemberLayout.addView(framlayoutview, 0);
		}
	}
	
	/**
	 * Opens a member's profile screen, passing the username as friendid.
	 */
	private void intoFriendDetail(String userid){
		startActivity(new Intent(context, FriendsProfileForAcitity.class).putExtra("friendid", userid));
	}
	
	/**
	 * Kicks one member on the server. The helper is filled with caller, target and group and run
	 * as mode 0, and the loading dialog stays up until updateView hides it.
	 */
	private void deleteMember(String friendid){
		kickoutHelper.update(userinfo.getUserid(), friendid, groupId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, kickoutHelper);
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}
	
	/**
	 * Handles results from the confirm screen and the edit screens; results other than RESULT_OK
	 * are ignored. The progress dialog is created once with the being-added text and reused, each
	 * case setting its own message before showing it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final String st1 = getResources().getString(R.string.being_added);
		final String st2 = getResources().getString(R.string.is_quit_the_group_chat);
		final String st3 = getResources().getString(R.string.chatting_is_dissolution);
		final String st4 = getResources().getString(R.string.are_empty_group_of_news);
		final String st5 = getResources().getString(R.string.is_modify_the_group_name);
		final String st6 = getResources().getString(R.string.Modify_the_group_name_successful);
		final String st7 = getResources().getString(R.string.change_the_group_name_failed_please);
		final String st8 = getResources().getString(R.string.Are_moving_to_blacklist);
		final String st9 = getResources().getString(R.string.failed_to_move_into);
		final String stsuccess = getResources().getString(R.string.Move_into_blacklist_success);
		if (resultCode == RESULT_OK) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(st1);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				switch (requestCode) {
				case REQUEST_CODE_ADD_USER:// 添加群成员
				break;
				case REQUEST_CODE_CLEAR_ALL_HISTORY:
					// 清空此群聊的聊天记录
					progressDialog.setMessage(st4);
					progressDialog.show();
					clearGroupHistory();
					break;
				case REQUEST_CODE_ADD_TO_BALCKLIST:// 移入黑名单
					progressDialog.setMessage(st8);
					progressDialog.show();
					// The block call runs on a new thread. The dismiss and toast are posted back
					// with runOnUiThread because views may only be touched on the UI thread; a
					// Toast duration of 0 is LENGTH_SHORT.
					new Thread(new Runnable() {
						public void run() {
							try {
								EMGroupManager.getInstance().blockUser(groupId, longClickUsername);
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(getApplicationContext(), stsuccess, 0).show();
									}
								});
							} catch (final EaseMobException e) {
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(getApplicationContext(), st9, 0).show();
									}
								});
							}
						}
					}).start();
					break;
				// Shows the returned name without touching group, so group keeps its old name
				// until the next reload.
				case REQUEST_CODE_EDIT_GROUPNAME:
					String returnData = data.getStringExtra("back");
					groupNameText.setText(returnData);
					break;
				// Same for the description. This case runs on into default, which only breaks.
				case REQUEST_CODE_EDIT_GROUPDESCRIPT:
					String returnDescript = data.getStringExtra("back");
					groupInfoText.setText(returnDescript);
				default:
					break;
				}
			}
	}

	/**
	 * Asks the user to confirm leaving, then calls exitTheGroup.
	 */
	public void exitGroup(View view) {
		new AlertDialog.Builder(context)
				.setTitle("退出群聊")
				.setMessage("退出后，将不再接收此群聊信息")
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								exitTheGroup();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
	}

	/**
	 * Only the owner, matched against the stored user id, may dissolve the group; anyone else gets
	 * a dialog.
	 */
	public void exitDeleteGroup(View view) {
		if (userinfo.getUserid().equals(group.getGroup_owner())) {
			new AlertDialog.Builder(context)
					.setTitle("解散群聊")
					.setMessage("是否解散该群聊")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									deleteGroup();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							}).show();
		} else {
			WeltaniaUtils.showSimpleDialog(context, "您没有群主权限，不可解散改群聊");
		}

	}

	/**
	 * Dissolves the group on the server as mode 1, with the result handled in updateView.
	 */
	private void deleteGroup() {
		deleterHelper.update(userinfo.getUserid(), groupId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, deleterHelper);
		dataPool.execute(asyncTask, 1);
		showLoadDialog();
	}

	/**
	 * Leaves the group on the server as mode 2. On success, updateView clears the group locally
	 * and closes the screen.
	 */
	private void exitTheGroup() {
		exitGroupHelper.update(userinfo.getUserid(), groupId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, exitGroupHelper);
		dataPool.execute(asyncTask, 2);
		showLoadDialog();
	}
	
	/**
	 * Sends one attribute change, such as isnotify, under BLOCK_MODE so updateView can flip the
	 * mute icons from the reply.
	 */
	private void updateGroupAttr(String key , String value){
		updateGroupHelper.update(userinfo.getUserid(), groupId, key, value);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updateGroupHelper);
		dataPool.execute(asyncTask, BLOCK_MODE);
		showLoadDialog();
	}

	
	/**
	 * Current user's profile from shared preferences, whose id is sent as the caller in every
	 * request.
	 */
	private UserInfoModel getUserInfo(){
		UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
		return userModel;
	}
	
	/**
	 * Routes task results by mode. A null or ErrorModel result for modes 0, 1 or 2 shows a network
	 * error toast. Any other result reaches the else branch, which acts only on a matching mode
	 * and type and always hides the loading dialog at the end. A result code of 0 means success;
	 * for modes 0, 1 and 2, other codes show the server's message.
	 */
	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		if((object==null || object instanceof ErrorModel) && mode == 0){
			Toast.makeText(this, R.string.deletemember_neterror, 0).show();
			hideLoadDialog();
		}else if((object==null || object instanceof ErrorModel) && mode == 2){
			Toast.makeText(this, R.string.exitgroup_neterror, 0).show();
			hideLoadDialog();
		}else if((object==null || object instanceof ErrorModel) && mode == 1){
			Toast.makeText(this, R.string.deletgroup_neterror, 0).show();
			hideLoadDialog();
		}else{
			// A kick-out reply of type GetGroupInfoModel with result 0 is handed to
			// SyncGroupInfoUtil to update this one group.
			if(mode == 0 && object!=null && object instanceof GetGroupInfoModel){
				GetGroupInfoModel model = (GetGroupInfoModel) object;

				if(model.getResult()==0){
					Log.e("tag","!!!!!执行到这里@@@@@@@@@@@@@@@");
					SyncGroupInfoUtil.getInstance(this).sendSyncOneGroup("", model);
				}else{
					WeltaniaUtils.showSimpleDialog(context, model.getMsg());
				}
			}else if(mode == 2 && object!=null && object instanceof ChildBaseModel){
				ChildBaseModel model = (ChildBaseModel) object;
				if(model.getResult()==0){
					ExitGroupEvent exitEvnt = new ExitGroupEvent() ;
					exitEvnt.setHuanxinGroupId(huanxinId);
					EventBus.getDefault().post(exitEvnt);
					WeltaniaChat.getInstance().removeGroup(huanxinId);
					groupDao.deleteGroup(groupId);
					EventBus.getDefault().post(new GroupRefreshEvent());
					WeltaniaUtils.showSimpleDialog(context, model.getMsg());
					finish();
				}else{
					WeltaniaUtils.showSimpleDialog(context, model.getMsg());
				}
			}else if(mode == 1 && object!=null && object instanceof ChildBaseModel){
				ChildBaseModel model = (ChildBaseModel) object;
				if(model.getResult()==0){
					ExitGroupEvent exitEvnt = new ExitGroupEvent() ;
					exitEvnt.setHuanxinGroupId(huanxinId);
					EventBus.getDefault().post(exitEvnt);
					WeltaniaChat.getInstance().removeGroup(huanxinId);
					groupDao.deleteGroup(groupId);
					EventBus.getDefault().post(new GroupRefreshEvent());
					WeltaniaUtils.showSimpleDialog(context, model.getMsg());
					finish();
				}else{
					WeltaniaUtils.showSimpleDialog(context, model.getMsg());
				}
			}else if(mode == BLOCK_MODE && object !=null && object instanceof GetGroupInfoModel){
				GetGroupInfoModel model = (GetGroupInfoModel) object;
				if(model.getResult()==0){
					// Only the first group info in the reply is used. The flag is stored as the
					// text true or false, and the global list entry is replaced with the reply's
					// object.
					GroupInfo groupinfo = model.getGroupsinfo().get(0);
					ContentValues values = new ContentValues() ;
					values.put("group_is_notify", groupinfo.isIsnotify()?"true":"false");
					WeltaniaChat.getInstance().getGroupList().remove(groupinfo.getHuanxingroupid());
					WeltaniaChat.getInstance().getGroupList().put(groupinfo.getHuanxingroupid(), groupinfo);
					groupDao.updateGroup(groupId, values);
					// Notify off shows the unblock icon and notify on shows the block icon,
					// matching what the handler shows from group_is_notify on load.
					if (!groupinfo.isIsnotify()) {
						iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
						
						iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
					} else {
						iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
						iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
					}
				}
			}
			hideLoadDialog();
		}
	}

	
	/**
	 * Clears the local conversation for the chat group id and dismisses the progress dialog, which
	 * onActivityResult creates and shows first.
	 */
	public void clearGroupHistory(){
		EMChatManager.getInstance().clearConversation(group.getHuanxin_group_id());
		progressDialog.dismiss();
	}
	private int referenceWidth;
	private int referenceHeight;
	String longClickUsername = null;
	private String deleteId = "";
	/**
	 * Created during construction on the UI thread, so GET_DB posted from the loader thread is
	 * handled there and can touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case GET_DB:
					Log.d("TAG","```````````````````");
					// The first GET_DB, and any later one that arrives before a fetch has set
					// huanxingroup, starts a server fetch of the chat group.
					if(huanxingroup == null){
						Log.d("TAG","获取环信群组信息");
						updateHuanXinGroup();
					}
					AffiliationsCount = group.getAffiliationscount()+"";
					groupNameText.setText(group.getGroup_name());
					groupInfoText.setText(group.getGroup_describe());
					// A missing owner, or an owner other than the current chat user, hides the
					// owner tools and locks name and description editing.
					if(group.getGroup_owner() == null || "".equals(group.getGroup_owner()) || !group.getGroup_owner().equals(EMChatManager.getInstance().getCurrentUser())){
						exitBtn.setVisibility(View.GONE);
						deleteBtn.setVisibility(View.GONE);
						blacklistLayout.setVisibility(View.GONE);
						arrow_image.setVisibility(View.GONE);
						arrow_iamge2.setVisibility(View.GONE);
						changeGroupNameLayout.setEnabled(false);
						rl_change_group_info.setEnabled(false);
					}
					
					// This second check sets the exit and dissolve buttons again. A non-owner ends
					// with exit shown and dissolve hidden; the owner ends with dissolve and the
					// minus button shown.
					if(EMChatManager.getInstance().getCurrentUser().equals(group.getGroup_owner())){
						exitBtn.setVisibility(View.GONE);
						deleteBtn.setVisibility(View.VISIBLE);
						minusGroupMember.setVisibility(View.VISIBLE);
					}else{
						exitBtn.setVisibility(View.VISIBLE);
						deleteBtn.setVisibility(View.GONE);
						minusGroupMember.setVisibility(View.GONE);
					}
					addGroupMember.setVisibility(View.VISIBLE);
					String titlename;
					// Without a name, the title is built by GroupDao from the member list in the
					// global group entry, or left empty if that list is missing.
					if (TextUtils.isEmpty(group.getGroup_name())) {
						if(WeltaniaChat.getInstance().getGroupList().get(huanxinId)!=null && WeltaniaChat.getInstance().getGroupList().get(huanxinId).getAffiliations()!=null && WeltaniaChat.getInstance().getGroupList().get(huanxinId).getAffiliations().getMembers()!=null)
						    titlename = groupDao.getMembersName(WeltaniaChat.getInstance().getGroupList().get(huanxinId).getAffiliations().getMembers());
						else
							titlename = "";
					} else {
						titlename = group.getGroup_name();
					}
					((TextView) findViewById(R.id.group_name))
							.setText(titlename+"("+AffiliationsCount+st);
					// Tiles are drawn only after group and members are set, since setGroupMember
					// reads both.
					setGroupMember();
					loadingPB.setVisibility(View.INVISIBLE);
					Log.d("TAG","isGroup_is_notify:"+group.isGroup_is_notify());
					// group_is_notify true shows the block icon, and onClick reads that icon to
					// pick which value to send.
					if (group.isGroup_is_notify()) {
						Log.d("TAG","群消息已屏蔽");
						iv_switch_block_groupmsg.setVisibility(View.VISIBLE);

						iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
					} else {
						Log.d("TAG","群消息未屏蔽");
						iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
						
						iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
						
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Fetches the chat group from the server on a new thread, saves it locally and reads it back
	 * into huanxingroup. A failure only hides the loading bar.
	 */
	private void updateHuanXinGroup(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {

					EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(group.getHuanxin_group_id());
					EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
					huanxingroup = EMGroupManager.getInstance().getGroup(group.getHuanxin_group_id());
					
					handler.sendEmptyMessage(UPDATE_HUANXIN_GROUP);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							loadingPB.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Loads group and members on a new thread and posts GET_DB once group is set. If group is
	 * still null after the second try, no message is posted. An exception hides the loading bar.
	 */
	protected void updateGroup() {
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("TAG","#########");
                    Log.e("TAG", "groupid----newgroupdetail:" + groupId);
                    isShowDelete = false;
                    // Reads the shared group list, trying twice in a row before giving up.
                    initGroupContent();

					if(group == null)
						initGroupContent();

                    if (group != null) {
                        handler.sendEmptyMessage(GET_DB);
						return ;
                    }
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingPB.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 得到群组及所有的群组成员
	 */
	private void initGroupContent(){
		// Both fields are left unchanged when huanxinId has no entry in the global list, so a
		// reload keeps the previous values.
		if(WeltaniaChat.getInstance().getGroupList()!=null && WeltaniaChat.getInstance().getGroupList().get(huanxinId)!=null)
			group = ChageModelUtil.groupInfoToGroup(WeltaniaChat.getInstance().getGroupList().get(huanxinId));
		if(WeltaniaChat.getInstance().getGroupList()!=null && WeltaniaChat.getInstance().getGroupList().get(huanxinId)!=null
				&& WeltaniaChat.getInstance().getGroupList().get(huanxinId).getAffiliations()!=null
				&& WeltaniaChat.getInstance().getGroupList().get(huanxinId).getAffiliations().getMembers()!=null)
			members = ChageModelUtil.friendInfoToUser(WeltaniaChat.getInstance().getGroupList().get(huanxinId).getAffiliations().getMembers());
	}

	/**
	 * Both back paths report RESULT_OK to the caller.
	 */
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Opens the edit screen or confirm screen for the tapped row, or sends the mute toggle.
	 */
	@Override
	public void onClick(View v) {
		String stsetConfim = getResources().getString(R.string.Is_unblock);
		String st3 = getResources().getString(R.string.remove_group_of);
		switch(v.getId()){
			case R.id.rl_change_group_name:
				Intent intent1 = new Intent(this,UpdateGroupInfoActivity.class) ;
				// The edited text comes back in the "back" extra read in onActivityResult.
				intent1.putExtra("type",UPDATE_GROUP_NAME_TYPE);
				intent1.putExtra("data",group.getGroup_name());
				intent1.putExtra("groupid",group.getGroup_id());
				intent1.putExtra("userid",userinfo.getUserid());
				startActivityForResult(intent1,REQUEST_CODE_EDIT_GROUPNAME);
				break;
			case R.id.rl_change_group_info:
				Intent intent2 = new Intent(this,UpdateGroupInfoActivity.class) ;
				intent2.putExtra("type",UPDATE_GROUP_DESCRIPTION_TYPE);
				intent2.putExtra("data",group.getGroup_describe());
				intent2.putExtra("groupid",group.getGroup_id());
				intent2.putExtra("userid",userinfo.getUserid());
				startActivityForResult(intent2,REQUEST_CODE_EDIT_GROUPDESCRIPT);
				break;
			case R.id.clear_all_history:
				String st9 = getResources().getString(R.string.sure_to_empty_this);
				 // The confirm screen's RESULT_OK comes back under REQUEST_CODE_CLEAR_ALL_HISTORY,
				 // where the history is cleared.
				 Intent intent = new Intent(context,AlertDialogActivity.class);
				 intent.putExtra("cancel", true);
				 intent.putExtra("titleIsCancel", true);
				 intent.putExtra("msg", st9);
				 startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
				 break;
			case R.id.rl_blacklist:
				startActivity(new Intent(context,GroupBlacklistActivity.class).putExtra("groupId", groupId));
				break;
			case R.id.rl_switch_block_groupmsg:
				//根据遮掩块是否显示判断是否屏蔽群消息
				if (iv_switch_block_groupmsg.getVisibility() == View.VISIBLE) {
					//群消息已屏蔽，通知服务器取消屏蔽
					updateGroupAttr("isnotify","0");
					return;
				} 
				//遮掩块未显示，群消息未被屏蔽，通知服务器屏蔽群消息
				updateGroupAttr("isnotify","1");
				break;
		default:
			break;	
		}
	}

	/**
	 * Drops the static reference so it does not outlive the screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		instance = null ;
	}

	/**
	 * A GroupDetailEvent for this groupId reloads the page unless the screen is finishing. members
	 * is emptied first so a tap on an old tile fails its index check. An ExitGroupEvent for this
	 * chat group closes the screen.
	 */
	@Override
	public void onEvent(IEvent event) {
		super.onEvent(event);
		if(event instanceof GroupDetailEvent){
			Log.d("TAG", "刷新群聊详情页面");
			if (((GroupDetailEvent) event).getGroupid()!=null && ((GroupDetailEvent) event).getGroupid().equals(groupId)) {
				if (!isFinishing()) {
					if (members!=null) {
						Log.d("TAG", "此时说明member 不为空");
						members.clear();
					}else {
						Log.d("TAG", "此时说明member为空，那么，聊天设置页没启动");
					}
						
					updateGroup();
				}
			}
		}
		if (event instanceof ExitGroupEvent) {
			if(((ExitGroupEvent) event).getHuanxinGroupId().equals(huanxinId)){
				finish();
			}
		}
	}

	/**
	 * Broadcasts a group sync request on the package name plus SyncGroupInfoUtil's action, with
	 * sync mode 6 and the server group id.
	 */
	private void synchronizationGroupInfo(String groupid){
		Intent intent = new Intent((getPackageName()+SyncGroupInfoUtil.SYNC_GROUP_CHANGED_ACTION));
		intent.putExtra(SyncGroupInfoUtil.SYNC_GROUP_CHANGED_SYNC_MODE, 6);
		intent.putExtra(GroupConstant.GROUPID, groupid);
		sendBroadcast(intent);
	}
}
