/*
 * Renders a generic structured message whose "jxmsg" attribute holds a JSON object, parsed with
 * Gson into a JXMessageModel carrying a type, title, subtitle, image URL and target URL. The
 * layout comes from the message given to the three-argument constructor: initView parses the
 * attribute and, for type 1 only, inflates the sent or received layout and binds the holder views.
 * updateView always renders that stored message, in order: avatar; title, subtitle and image; a
 * tap handler that opens the target URL in WebViewActivity; and the send status. It then runs the
 * shared createCommonDeal handling and the timestamp.
 */
package com.weltania.chat.ui.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.JXMessageModel;
import com.weltania.chat.ui.activity.BaseWebViewActivity;
import com.weltania.chat.ui.activity.WebViewActivity;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 通用的信息类型
 * 
 */
public class ChatJXMsgItem extends BaseChatItem implements ListElement
{

	/**
	 * Shows the team drawable while loading, for an empty URI and on failure, and caches images in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;

	private String bigDataId = "55555555";
	
	/**
	 * The message this item was built for; updateView renders it in place of the message passed
	 * in.
	 */
	private EMMessage message;

	public ChatJXMsgItem(Context context, AttributeSet attrs, int defStyle, EMMessage.Direct fromType)
	{
		super(context);
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	public ChatJXMsgItem(Context context, AttributeSet attrs, EMMessage.Direct fromType)
	{
		super(context);
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	public ChatJXMsgItem(Context context, EMMessage.Direct fromType, EMMessage message)
	{
		super(context);
		this.fromType = fromType;
		holder = new ChatViewHolder();
		// Set before initView, which reads this message's jxmsg attribute to pick a layout.
		this.message = message;
		initView();
	}

	@Override
	public void initView()
	{
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.team).showImageForEmptyUri(R.drawable.team).showImageOnFail(R.drawable.team)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
		String jxmsg = "";
		try
		{
			// If the attribute can't be read, the exception is printed and jxmsg stays empty, so
			// no layout is inflated.
			jxmsg = message.getJSONObjectAttribute("jxmsg").toString();
		} catch (EaseMobException e)
		{
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(jxmsg))
		{
			JXMessageModel jxMessageModel = new com.google.gson.Gson().fromJson(jxmsg, JXMessageModel.class);
			// Only jxmsgtype 1 inflates a layout; any other value leaves the item without child
			// views.
			switch (jxMessageModel.getJxmsgtype())
			{
			case 1:
				dealFirstType();
				break;
			}
		}
	}

	private void dealFirstType()
	{
		// The layout is chosen from message.direct, not from fromType.
		if (message.direct == EMMessage.Direct.RECEIVE)
		{// 收到的消息
			LayoutInflater.from(context).inflate(R.layout.row_received_first_jxmsg, this, true);
		} else
		{// 发送的消息
			LayoutInflater.from(context).inflate(R.layout.row_send_first_jxmsg, this, true);
		}
		timestamp = (TextView) findViewById(R.id.timestamp);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.pb = (ProgressBar) findViewById(R.id.pb_sending);
		holder.staus_iv = (ImageView) findViewById(R.id.msg_status);
		holder.head_iv = (ImageView) findViewById(R.id.iv_userhead);
		holder.head_bv = (TextView) findViewById(R.id.iv_text);
		holder.jxmsg_title = (TextView) findViewById(R.id.jxmsg_title);
		holder.jxmsg_img = (ImageView) findViewById(R.id.jxmsg_image);
		holder.jxmsge_subtitle = (TextView) findViewById(R.id.jxmsg_subtitle);
		holder.jxmsg_layout = (RelativeLayout) findViewById(R.id.jx_msg_layout);
	}

	@Override
	public void updateView(EMMessage emMessage, int position)
	{
		emMessage = message;
		// 显示头像
		handAvatarView(emMessage);
		// 显示JX消息
		handleJXMessage(emMessage, position);
		// 公共的处理部分
		createCommonDeal(this, holder, emMessage, position);
		// 处理时间
		handleTimeView(timestamp, emMessage, position);
	}

	private void handleJXMessage(final EMMessage message, int position)
	{

		try
		{
			String jxMessageStr = "";
			jxMessageStr = message.getStringAttribute("jxmsg");
			// The string read acts as a presence check. The value is then re-read as a JSON
			// object, and Gson parses that object's text.
			if (jxMessageStr != null)
			{
				jxMessageStr = message.getJSONObjectAttribute("jxmsg").toString();
				final JXMessageModel jxMessageModel = new com.google.gson.Gson().fromJson(jxMessageStr, JXMessageModel.class);
				holder.jxmsg_title.setText(jxMessageModel.getTitle());
				holder.jxmsge_subtitle.setText(jxMessageModel.getSubtitle());
				imageLoader.displayImage(jxMessageModel.getImageurl(), holder.jxmsg_img, options);
				holder.jxmsg_layout.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						String name = "";
						final Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra(BaseWebViewActivity.TO_LOAD_URL, jxMessageModel.getMsgurl());
						// The title is the sender's nickname from the contact list, keyed by
						// sender id. It stays empty when the list is null or the sender isn't in
						// it.
						if(WeltaniaChat.getInstance().getContactList() != null)
						{
							User user = WeltaniaChat.getInstance().getContactList().get(message.getFrom());
							if(user != null)
							{
								name = user.getNick();
							}
						}
						intent.putExtra(BaseWebViewActivity.URL_TITLE,name);
						// FROM is 7 when the sender id equals bigDataId and 3 otherwise.
						if(message != null && message.getFrom() != null && message.getFrom().equals(bigDataId))
						{
							intent.putExtra(BaseWebViewActivity.FROM, 7);
						}else{
							intent.putExtra(BaseWebViewActivity.FROM, 3);
						}
						context.startActivity(intent);
					}
				});
				
				holder.jxmsg_layout.setOnLongClickListener(new OnLongClickListener()
				{

					@Override
					public boolean onLongClick(View view)
					{
						// Consumes the long press without acting, so no context menu opens for
						// these messages.
						return true;
					}
				});
				// 显示发送消息的状态
				if (message.direct == EMMessage.Direct.SEND)
				{
					// Any status other than SUCCESS, FAIL or INPROGRESS starts the send through
					// sendMsgInBackground.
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

			}

		} catch (EaseMobException e)
		{
			e.printStackTrace();
		}
	}
}
