/*
 * Renders a business-card chat message as one chat-list row, using the sent or received layout
 * chosen when the item is built. Each constructor stores the direction and creates a new
 * ChatViewHolder before initView inflates the layout and binds the holder's views, so initView
 * relies on both being set first. updateView fills the row in a fixed order: avatar, then card
 * content with its tap and long-press handlers and send status, then the shared createCommonDeal
 * handling, then the timestamp. The card's nickname, avatar, job, company and friend id are all
 * read from string attributes on the EMMessage.
 */
package com.weltania.chat.ui.adapter.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.ContextMenu;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.util.AvatarUtil;

/**
 * 特殊消息（名片）
 */
@SuppressLint("ViewConstructor")
public class ChatCardItem extends BaseChatItem implements ListElement
{

	public ChatCardItem(Context context, EMMessage.Direct fromType)
	{
		super(context);
		// fromType must be assigned before initView runs, because initView picks the received or
		// sent layout from it.
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	public ChatCardItem(Context context, AttributeSet attrs, EMMessage.Direct fromType)
	{
		super(context, attrs);
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	public ChatCardItem(Context context, AttributeSet attrs, int defStyle, EMMessage.Direct fromType)
	{
		super(context, attrs, defStyle);
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	@Override
	public void initView()
	{
		// Only RECEIVE selects the received layout; any other direction, including null, gets the
		// sent layout.
		if (fromType == EMMessage.Direct.RECEIVE)
		{// 收到的消息
			LayoutInflater.from(context).inflate(R.layout.row_received_business_card, this, true);
		} else
		{// 发送的消息
			LayoutInflater.from(context).inflate(R.layout.row_sent_business_card, this, true);
		}
		timestamp = (TextView) findViewById(R.id.timestamp);
		holder.pb = (ProgressBar) findViewById(R.id.pb_sending);
		holder.staus_iv = (ImageView) findViewById(R.id.msg_status);
		holder.head_iv = (ImageView) findViewById(R.id.iv_userhead);
		holder.head_bv = (TextView) findViewById(R.id.iv_text);
		holder.tv = (TextView) findViewById(R.id.tv_chatcontent);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.row_rec_business_card = (LinearLayout) findViewById(R.id.row_rec_business_card);
		holder.business_card_company = (TextView) findViewById(R.id.card_company);
		holder.business_card_nickname = (TextView) findViewById(R.id.card_name);
		holder.business_card_jobposition = (TextView) findViewById(R.id.card_job);
		holder.business_card_avatar = (ImageView) findViewById(R.id.card_head_image);
		holder.business_card_head_text = (TextView) findViewById(R.id.card_head_text);
	}

	@Override
	public void updateView(EMMessage message, int position)
	{
		// 显示头像
		handAvatarView(message);
		// 显示名片消息
		handleCardMessage(message, position);
		// 公共的处理部分
		createCommonDeal(this, holder, message, position);
		// 处理时间
		handleTimeView(timestamp, message, position);
	}

	private void handleCardMessage(final EMMessage message, final int position)
	{
		try
		{
			// Each read can throw EaseMobException, which jumps to the catch at the end and skips
			// every later step. Text, listeners and status views from an earlier bind then stay as
			// they were.
			final String nickname = message.getStringAttribute("nickname");
			final String avatar = message.getStringAttribute("avatar");
			String jobpositon = message.getStringAttribute("jobpositon");
			String company = message.getStringAttribute("company");
			final String friendId = message.getStringAttribute("friendId");
			Log.d("TAG","company:" + company);
			Log.d("TAG", "holde:" + (holder == null));
			Log.d("TAG", "holde.business_card_company:" + (holder.business_card_company == null));
			holder.business_card_company.setText(company);
			holder.business_card_nickname.setText(nickname);
			if (!TextUtils.isEmpty(jobpositon))
			{
				// Job titles longer than four characters are cut to their first four plus an
				// ellipsis, so "Marketing" becomes "Mark..." while "Dev" is shown unchanged. An
				// empty or null title shows blank.
				holder.business_card_jobposition.setText(jobpositon.length() > 4 ? jobpositon.substring(0, 4) + "..." : jobpositon);
			} else
			{
				holder.business_card_jobposition.setText("");
			}
			// Hides the progress and status views on success for both directions; for sent
			// messages the switch below repeats this.
			if(message.status == EMMessage.Status.SUCCESS){
				holder.pb.setVisibility(View.GONE);
				holder.staus_iv.setVisibility(View.GONE);
			}
			
			// With no avatar URL, the text placeholder shows the nickname's last character
			// ("Alice" shows "e") on a background that AvatarUtil picks from friendId. Otherwise
			// the image view loads the URL through the base class's imageLoader and avatarOptions.
			if (TextUtils.isEmpty(avatar))
			{
				holder.business_card_head_text.setVisibility(View.VISIBLE);
				holder.business_card_avatar.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(nickname))
				{
			    holder.business_card_head_text.setText(nickname.substring(nickname.length() - 1));
				} else
				{
					holder.business_card_head_text.setText("");
				}
				holder.business_card_head_text.setBackgroundResource(AvatarUtil.getInstanse(context).backAvatarId(friendId));
			} else
			{
				holder.business_card_head_text.setVisibility(View.GONE);
				holder.business_card_avatar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(avatar, holder.business_card_avatar, avatarOptions);
			}

			// A tap opens the profile screen for the friendId captured when this bind ran.
			holder.row_rec_business_card.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// 点击进入详情
					Intent intent = new Intent(context, FriendsProfileForAcitity.class);
					intent.putExtra("friendid", friendId);
					Log.d("TAG\t", "friendid = " + friendId);
					context.startActivity(intent);
				}
			});

			holder.row_rec_business_card.setOnLongClickListener(new OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View view)
				{
					// Senders accepted by Constant.isJXSystemValue get no menu. Others open
					// ContextMenu for a result with request code 3, passing the list position and
					// the TXT type ordinal. Both cases return true, so the long press is consumed.
					if (!Constant.isJXSystemValue(message.getFrom()))
					{
						((Activity) context).startActivityForResult((new Intent(context, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()),
								3);
					}
					return true;
				}
			});

			// 显示发送消息的状态
			if (message.direct == EMMessage.Direct.SEND)
			{
				// Any status other than SUCCESS, FAIL or INPROGRESS starts the send through
				// sendMsgInBackground with this holder.
				switch (message.status)
				{
				case SUCCESS: // 发送成功
					holder.pb.setVisibility(android.view.View.GONE);
					holder.staus_iv.setVisibility(android.view.View.GONE);
					break;
				case FAIL: // 发送失败
					holder.pb.setVisibility(View.GONE);
					holder.staus_iv.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS: // 发送中
					holder.pb.setVisibility(View.VISIBLE);
					holder.staus_iv.setVisibility(View.GONE);
					break;
				default:
					// 发送消息
					sendMsgInBackground(message, holder);
				}
			}

		} catch (EaseMobException e)
		{
			e.printStackTrace();
		}
	}
}
