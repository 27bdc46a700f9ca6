/*
 * Base chat-row view that fills the avatar, nickname and timestamp views held by a ChatViewHolder,
 * sends messages through EMChatManager and shows send and download progress on the row. setCompent
 * must run before the other methods, because it supplies the image loader, adapter, conversation,
 * member list and the other state they read. SDK callbacks may arrive off the UI thread, so every
 * view change is posted through runOnUiThread on the context. That context is cast to Activity,
 * and to FragmentActivity for resend, so rows must be built with an Activity context. When a send
 * or download ends, adapter.notifyDataSetChanged() makes the list rebind its rows, and Umeng
 * events record each send's outcome and elapsed time.
 */
package com.weltania.chat.ui.adapter.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.DateUtils;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.AlertDialogActivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.adapter.MessageAdapter;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 基本的Item
 *
 */
public abstract class BaseChatItem extends LinearLayout implements ChatConstant{

	/**
	 * View references read by the avatar and progress handlers; nothing in this class assigns it,
	 * so subclasses must set it before calling handAvatarView.
	 */
	protected ChatViewHolder holder;
    /**
     * When true, the receive side shows the sender's non-empty display name above the bubble.
     */
    protected boolean isShowNickName = false;

	protected TextView timestamp;
	protected ImageLoader imageLoader;
    protected DisplayImageOptions avatarOptions;
    protected String toChatUsername;
    protected List<User> members;
    protected MessageAdapter adapter;
    protected EMMessage.Direct fromType;
    /**
     * handleTimeView only ever sets this to true; otherwise it keeps the value passed to
     * setCompent, and it picks between the week-style and full-date timestamp formats.
     */
    protected boolean sameweek;
    protected EMConversation conversation;
    protected Map<String, Timer> timers;
    protected String username;
    protected Context context;
    /**
     * Each constructor keeps the context, which later casts use to start activities and to post
     * work to the UI thread.
     */
    public BaseChatItem(Context context) {
       super(context);
       this.context= context;
    }
    public BaseChatItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
    }
    public BaseChatItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context= context;
    }

    /**
    *处理发送者的view，buddleleft头像
    * 
    */
    protected void handleSendView(ImageLoader imageLoader,DisplayImageOptions avatarOptions){

        // The sender's avatar always comes from the local user's profile in shared preferences,
        // not from the message.
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);

        String avatarStr = userModel.getPhoto();
        // With no photo URL, the text badge replaces the image: it shows the nickname's last
        // character (nickname "Anna" gives "a", empty nickname gives ""), on a background that
        // AvatarUtil picks from the user id.
        if(TextUtils.isEmpty(avatarStr))
        {
            holder.head_bv.setVisibility(View.VISIBLE);
            holder.head_iv.setVisibility(View.GONE);

            if(TextUtils.isEmpty(avatarStr))
            {
                String nick = userModel.getNickname();
                holder.head_bv.setText(TextUtils.isEmpty(nick) ? "" : nick.substring(nick.length()-1));
            }
            holder.head_bv.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(userModel.getUserid()));
        }
        else
        {
            // With a photo URL, ImageLoader loads it into head_iv and the badge is hidden.
            holder.head_bv.setVisibility(View.GONE);
            holder.head_iv.setVisibility(View.VISIBLE);
            imageLoader.displayImage(avatarStr, holder.head_iv,avatarOptions);
        }

    }
    /**
     *  设置接收view，buddleright
     */
    protected void handleReceiveView(EMMessage message,ImageLoader imageLoader,DisplayImageOptions avatarOptions){
        User user = null;

        // One-to-one chats look the peer up in the global contact list by toChatUsername; group
        // chats search the member list by sender, skipping system messages.
        if (message.getChatType() != EMMessage.ChatType.GroupChat){
            user = WeltaniaChat.getInstance().getContactList().get(toChatUsername);
        }
        else if(!message.getBooleanAttribute("issystem", false)){
            user = getUser(message.getFrom());  //获取该用户
        }
        
        // Group system messages return here before any view is touched, so the avatar and nickname
        // views keep whatever state the row already had.
        if (message.getChatType() == EMMessage.ChatType.GroupChat)
        {
        	if (message.getChatType() == EMMessage.ChatType.GroupChat) {
        		if (!message.getBooleanAttribute("issystem", false)) 
        		{
        			
        		} else {
        			return;
        		}
            }
        }
        String avatarStr =null;
        String nickname =null;
        // An unknown sender gets the non-empty avatar string "error", so the image branch runs
        // with that value, and an empty nickname, so the label is hidden.
        if(user != null){
        	avatarStr = user.getAvatar();
        	nickname = user.getShowname();
        }
        else
        {
        	avatarStr = "error";
        	nickname = "";
        }
        // Only reached when a user was found with an empty avatar; the badge shows the last
        // character of getNick(), or nothing.
        if(TextUtils.isEmpty(avatarStr))
        {
            holder.head_bv.setVisibility(View.VISIBLE);
            holder.head_iv.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(user.getNick()))
            {
                holder.head_bv.setText(user.getNick().substring((user.getNick().length()-1)));
            }
            else
            {
                holder.head_bv.setText("");
            }
            Log.d("TAG", "massage.getfrom()==" + message.getFrom());
            // The "admin" sender always gets the fixed shadow drawable; others get an AvatarUtil
            // background keyed on the sender id, or the shadow when their display name is empty.
            if("admin".equals(message.getFrom()))
            {
                holder.head_bv.setBackgroundResource(R.drawable.mini_avatar_shadow);
            }
            else
            {
                if(!TextUtils.isEmpty(nickname))
                {
                    holder.head_bv.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(message.getFrom()));
                }
                else
                {
                    holder.head_bv.setBackgroundResource(R.drawable.mini_avatar_shadow);
                }
            }
        }
        else
        {
            holder.head_bv.setVisibility(View.GONE);
            holder.head_iv.setVisibility(View.VISIBLE);
            imageLoader.displayImage(avatarStr, holder.head_iv,avatarOptions);
        }

        // The label needs both the isShowNickName flag and a non-empty name; otherwise it is
        // removed from the layout with GONE.
        if(isShowNickName && !TextUtils.isEmpty(nickname)){
            holder.nickName.setVisibility(View.VISIBLE);
            holder.nickName.setText(nickname);
        }else{
            holder.nickName.setVisibility(View.GONE);
        }
    }

    /**
     * 后台发送消息
     * @param message
     * @param holder
     */
    public void sendMsgInBackground(final EMMessage message , final ChatViewHolder holder ){
    	// The status icon is hidden and the spinner shown before the asynchronous send starts.
    	// Both outcomes log to Umeng and refresh the row, and updateSendedView tells success from
    	// failure by message.status. Progress updates are ignored.
    	holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        // Start time taken before the send, so the cost reported to Umeng covers the whole SDK
        // round trip.
        final long start = System.currentTimeMillis();
        // 调用sdk发送异步发送方法
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                sendEvent2Umeng(message, start);
                updateSendedView(message, holder);

            }

            @Override
            public void onError(int code, String error) {
                sendEvent2Umeng(message, start);
                updateSendedView(message, holder);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
    }

    /**
     * 根据username获取User,若获取不到，返回null
     * @param username
     * @return
     */
    private User getUser(String username){

        // Linear scan of the group member list; returns the first member whose username matches,
        // or null when the list is null or has no match.
        User user = null;
        if(members != null){
            for(User member :members )
            {
                if(username.equals(member.getUsername())){
                    user = member;
                    break;
                }
            }
        }
        return user;

    }

    /**
     * 发送umeng消息
     * 
     * @param message
     */
    private void sendEvent2Umeng(final EMMessage message, final long start) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // Elapsed milliseconds since start, cast to int for Umeng; for example, a send
                // started 1500 ms earlier reports 1500.
                long costTime = System.currentTimeMillis() - start;
                Map<String, String> params = new HashMap<String, String>();
                // Status is read when the callback runs, so it reflects the outcome the SDK set on
                // the message.
                if (message.status == EMMessage.Status.SUCCESS)
                    params.put("status", "success");
                else
                    params.put("status", "failure");

                // TXT and LOCATION share the "text_msg" event; FILE and any other type hit the
                // default branch and are not reported. Each reported type sends a value event
                // carrying the status and a duration event.
                switch (message.getType()) {
                    case TXT:
                    case LOCATION:
                        MobclickAgent.onEventValue(context, "text_msg", params, (int) costTime);
                        MobclickAgent.onEventDuration(context, "text_msg", (int) costTime);
                        break;
                    case IMAGE:
                        MobclickAgent.onEventValue(context, "img_msg", params, (int) costTime);
                        MobclickAgent.onEventDuration(context, "img_msg", (int) costTime);
                        break;
                    case VOICE:
                        MobclickAgent.onEventValue(context, "voice_msg", params, (int) costTime);
                        MobclickAgent.onEventDuration(context, "voice_msg", (int) costTime);
                        break;
                    case VIDEO:
                        MobclickAgent.onEventValue(context, "video_msg", params, (int) costTime);
                        MobclickAgent.onEventDuration(context, "video_msg", (int) costTime);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 更新view
     *
     * @param message
     * @param holder
     */
    private void updateSendedView(final EMMessage message , final ChatViewHolder holder){
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // Video rows hide the progress text once sending ends, whatever the result.
                if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.tv.setVisibility(View.GONE);
                }

                // Only FAIL shows the toast; any other non-success status just falls through to
                // the refresh.
                if (message.status != EMMessage.Status.SUCCESS) {
                    if (message.status == EMMessage.Status.FAIL) {
                        Toast.makeText(
                                context,
                                context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Rebinding the list lets each row redraw its status icon and spinner from the
                // message's new status.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
	 * 更新时间
	 * @param timestamp
	 * @param message
	 * @param position
	 */
	@SuppressLint("SimpleDateFormat")
	protected void handleTimeView(TextView timestamp,
			EMMessage message, int position) {

		// The first row always shows a timestamp, formatted by the SDK's DateUtils.
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.VISIBLE);
			// 两条消息时间离得如果稍长，显示时间
			long curMsgTimeStap = message.getMsgTime();
			// The previous message is read from the conversation at position-1, so the adapter
			// position must equal the message's index in the conversation.
			long preMsgTimeStap = conversation.getMessage(position-1).getMsgTime();
			
	    	// Formatting and parsing back through "yy/MM/dd E HH:mm" drops seconds and
	    	// milliseconds from both dates, so the calendar checks below work on whole minutes.
	    	SimpleDateFormat weltaniaFormat = new SimpleDateFormat("yy/MM/dd E HH:mm");    //时间格式	
			
			Date curdate=null;
			Date predate=null;
			
	    	try {
				curdate = weltaniaFormat.parse(weltaniaFormat.format(curMsgTimeStap));
				predate = weltaniaFormat.parse(weltaniaFormat.format(preMsgTimeStap));								
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	 
	    	Calendar cur = Calendar.getInstance();
	    	Calendar pre = Calendar.getInstance();
	    	cur.setTime(curdate);
	    	pre.setTime(predate);
			
			// Same year and same WEEK_OF_YEAR means same week. The next two branches also accept a
			// one-year gap when the December message falls in a week that Calendar numbers like
			// the January one, as happens for weeks that span New Year.
			int subYear = cur.get(Calendar.YEAR) - pre.get(Calendar.YEAR);   //判断是否隔年			
			if (subYear == 0){		
				if(cur.get(Calendar.WEEK_OF_YEAR) == pre.get(Calendar.WEEK_OF_YEAR)){   //判断是否隔周   一周判断
					sameweek=true;
				}
			}else if (subYear == 1 && pre.get(Calendar.MONTH)==11){ //Calendar月份是从0开始,0-11
				if(cur.get(Calendar.WEEK_OF_YEAR) == pre.get(Calendar.WEEK_OF_YEAR)){
					sameweek=true;
				}				
			}else if(subYear == -1 && cur.get(Calendar.MONTH)==11){
				if(cur.get(Calendar.WEEK_OF_YEAR) == pre.get(Calendar.WEEK_OF_YEAR)){
					sameweek=true;
				}					
			}	
			
			// The year, month and day are compared again to tell whether both messages fall on the
			// same calendar day.
			if(sameweek){   //同一周 比较是否为同一天
			  Calendar  calDateCur = Calendar.getInstance();  
			  calDateCur.setTime(curdate);  
			   
			  Calendar  calDatePre = Calendar.getInstance();  
			  calDatePre.setTime(predate); 
			    
			  if(calDateCur.get(Calendar.YEAR) == calDatePre.get(Calendar.YEAR)     //两个是否为同一天
		                && calDateCur.get(Calendar.MONTH) == calDatePre.get(Calendar.MONTH)
		                && calDateCur.get(Calendar.DAY_OF_MONTH) == calDatePre.get(Calendar.DAY_OF_MONTH)){
						//判断时间差，超过10分钟则显示时间，否则不显示
						if((curMsgTimeStap - preMsgTimeStap)/(60 * 1000) >= 10) {
							
				            SimpleDateFormat formatter_sameday = new SimpleDateFormat(" HH:mm"); 							
							timestamp.setText(formatter_sameday.format(calDateCur.getTime())); 
							adapter.notifyDataSetChanged();
						}else
						{
							timestamp.setVisibility(View.GONE);
						}
			  }else             //同一周且不为同一天
			  {
				  // Same week but a different day shows the weekday plus time, for example "Mon
				  // 14:05".
				  SimpleDateFormat formatter = new SimpleDateFormat("E HH:mm"); 
				  timestamp.setText(formatter.format(calDateCur.getTime()));
			  }
			}else                     //不同周
			{
			  // Different weeks fall back to the full "yy/MM/dd E HH:mm" form.
			  timestamp.setText(weltaniaFormat.format(curdate));
			}
		}
	}

	/**
	 * 显示下载图片的进度
	 * 
	 * @param message
	 * @param holder
	 * 
	 */
	protected void showDownloadImageProgress(final EMMessage message,
			final ChatViewHolder holder) {
		System.err.println("!!! show download image progress");
		// The body is cast to FileMessageBody, so this must only be called for messages whose body
		// is file-based.
		FileMessageBody msgbody = (FileMessageBody) message.getBody();
		// pb and tv are null-checked because a row layout may lack them.
		if (holder.pb != null)
			holder.pb.setVisibility(View.VISIBLE);
		if (holder.tv != null)
			holder.tv.setVisibility(View.VISIBLE);

		msgbody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {

				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						// On success only image rows hide their spinner and percent label; other
						// types just refresh the list.
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.pb.setVisibility(View.GONE);
							holder.tv.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}
				});

			}

			@Override
			public void onError(int code, String message) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						// On failure the progress views are hidden and the list rebinds.
						if (holder.pb != null)
							holder.pb.setVisibility(View.GONE);
						if (holder.tv != null)
							holder.tv.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				// Percent text is written only for image messages, for example "42%".
				if (message.getType() == EMMessage.Type.IMAGE) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							holder.tv.setText(progress + "%");
						}
					});
				}

			}
		});
	}


    /**
     * 发送图片消息
     * 
     * @param message
     * @param holder
     */
    protected void sendPictureMessage(final EMMessage message , final ChatViewHolder holder) {
        try {

        	// The row is set to an in-progress state ("0%") before the SDK call. Unlike
        	// sendMsgInBackground, these callbacks edit the row directly and do not refresh the
        	// adapter.
        	holder.staus_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.VISIBLE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("0%");
            final long start = System.currentTimeMillis();
            // 调用sdk发送异步发送方法
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d("tag", "send image message successfully");
                    sendEvent2Umeng(message, start);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // send success
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onError(int code, String error) {
                    sendEvent2Umeng(message, start);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // On failure the spinner and percent label are hidden and the status
                            // icon is shown, which is the view handleSendWidgetAction wires up for
                            // resending.
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.VISIBLE);
                            Toast.makeText(
                                    context,
                                    context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onProgress(final int progress, String status) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                    	public void run() {
                            // Each progress callback rewrites the label with the percent the SDK
                            // reports.
                            holder.tv.setText(progress +"%");
                            
                        }
                    });
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置组件
     * @param imageLoader
     * @param avatarOptions
     * @param toChatUsername
     * @param members
     * @param adapter
     * @param isShowNickName
     * @param sameweek
     * @param conversation
     * @param timers
     * @param username
     */
    public void setCompent(ImageLoader imageLoader, DisplayImageOptions avatarOptions,
                                      String toChatUsername, List<User> members,
                                      MessageAdapter adapter,boolean isShowNickName,
			      boolean sameweek,
				  EMConversation conversation,
			     Map<String, Timer> timers, String username){
        // The fields keep references to the caller's objects, so later changes to the member list
        // or conversation are visible here.
        this.imageLoader=imageLoader;
        this.avatarOptions=avatarOptions;
        this.toChatUsername=toChatUsername;
        this.members=members;
        this.adapter=adapter;
        this.isShowNickName=isShowNickName;
        this.sameweek=sameweek;
        this.conversation=conversation;
        this.timers=timers;
        this.username=username;

    }

    protected void createCommonDeal(View convertView,final ChatViewHolder holder, final EMMessage message ,final int position)
    {
        // Sent rows get resend and own-profile listeners. Received rows get a profile listener
        // unless they are system messages, which get no listeners here.
        if (message.direct == EMMessage.Direct.SEND) {
        	handleSendWidgetAction(convertView,holder,message,position);
        } else {
        	if (!message.getBooleanAttribute("issystem", false)) {
        		
        		 handleReceiveWidgetAction(holder, message);
            }
            
        }

    }

    /**
     * 发送方的辅助事件
     * @param convertView
     * @param holder
     * @param message
     * @param position
     */
    private void handleSendWidgetAction(View convertView,ChatViewHolder holder, final EMMessage message ,final int position)
    {
        // 重发消息
        convertView.findViewById(R.id.msg_status).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // AlertDialogActivity asks the user to confirm the resend. The position extra
                // identifies the message, and the request code tells the caller's result handling
                // which type it is: TXT 5, VOICE 6, IMAGE 7, LOCATION 8, FILE 10, VIDEO 14. Any
                // other type starts nothing.
                Intent intent = new Intent(context, AlertDialogActivity.class);
                intent.putExtra("msg",  context.getString(R.string.confirm_resend));
                intent.putExtra("title", context.getString(R.string.resend));
                intent.putExtra("cancel", true);
                intent.putExtra("position", position);
                if (message.getType() == EMMessage.Type.TXT)
                    ((FragmentActivity) context).startActivityForResult(intent, 5);
                else if (message.getType() == EMMessage.Type.VOICE)
                    ((FragmentActivity) context).startActivityForResult(intent, 6);
                else if (message.getType() == EMMessage.Type.IMAGE)
                    ((FragmentActivity) context).startActivityForResult(intent, 7);
                else if (message.getType() == EMMessage.Type.LOCATION)
                    ((FragmentActivity) context).startActivityForResult(intent, 8);
                else if (message.getType() == EMMessage.Type.FILE)
                    ((FragmentActivity) context).startActivityForResult(intent, 10);
                else if (message.getType() == EMMessage.Type.VIDEO) {
                    ((FragmentActivity) context).startActivityForResult(intent, 14);
                }

            }
        });

        // One listener serves both avatar views, because either one may be visible.
        OnClickListener  listener = new OnClickListener() {
            @Override
            public void onClick(final View view) {
            	Intent gotoFriendInfo = new Intent(context, PersionInfoActivity.class);//如果是自己，进自己个人信息页。
            	context.startActivity(gotoFriendInfo);
            }
        };

        holder.head_iv.setOnClickListener(listener);
        holder.head_bv.setOnClickListener(listener);

    }
    private void handleReceiveWidgetAction(ChatViewHolder holder, final EMMessage message)
    {

        OnClickListener  listener = new OnClickListener() {
            @Override
            public void onClick(final View view) {

            	// The friendid extra carries the sender's username to the friend profile screen.
            	Intent gotoFriendInfo = new Intent(context, FriendsProfileForAcitity.class);//进入好友资料页
            	gotoFriendInfo.putExtra("friendid", message.getFrom());
            	context.startActivity(gotoFriendInfo);
            }
        };

        holder.head_iv.setOnClickListener(listener);
        holder.head_bv.setOnClickListener(listener);
    }

    /**
     * 处理显示头像
     * @param message
     */
    protected void handAvatarView(EMMessage message){
        // Message direction decides whose avatar is drawn: the local user's for sent messages, the
        // sender's for received ones.
        if (message.direct == EMMessage.Direct.SEND) {
            handleSendView(imageLoader,avatarOptions);
        } else {
        	handleReceiveView(message,imageLoader,avatarOptions);
        }
    }
}
