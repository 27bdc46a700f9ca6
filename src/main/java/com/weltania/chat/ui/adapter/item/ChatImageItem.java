/*
 * Renders an image chat message as one row, inflating the sent or received picture layout at
 * construction and binding its views into a ChatViewHolder. updateView shows the avatar, then the
 * image with its progress or status, then the shared createCommonDeal handling, then the
 * timestamp. A received image shows a placeholder and download progress while in progress, then
 * its thumbnail through ChatUitl once a local path exists. A sent image shows its local thumbnail
 * at once. While it is sending, a per-message Timer kept in the shared timers map polls the
 * message every 500 ms and updates the percentage on the UI thread.
 */
package com.weltania.chat.ui.adapter.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.ContextMenu;
import com.weltania.chat.ui.adapter.item.util.ChatUitl;
import com.weltania.chat.utils.ImageUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片消息
 */
@SuppressLint("ViewConstructor")
public class ChatImageItem extends BaseChatItem implements ListElement
{
	/**
	 * Used for the ImageUtils lookups that build local image and thumbnail paths.
	 */
	private Context mContext;

	public ChatImageItem(Context context, EMMessage.Direct fromType)
	{
		super(context);
		this.mContext = context;
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	public ChatImageItem(Context context, AttributeSet attrs, EMMessage.Direct fromType)
	{
		super(context, attrs);
		this.mContext = context;
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	public ChatImageItem(Context context, AttributeSet attrs, int defStyle, EMMessage.Direct fromType)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		this.fromType = fromType;
		holder = new ChatViewHolder();
		initView();
	}

	@Override
	public void initView()
	{

		if (fromType == EMMessage.Direct.RECEIVE)
		{// 收到的消息
			LayoutInflater.from(context).inflate(R.layout.row_received_picture, this, true);
		} else
		{// 发送的消息
			LayoutInflater.from(context).inflate(R.layout.row_sent_picture, this, true);
		}
		timestamp = (TextView) findViewById(R.id.timestamp);
		holder.head_bv = (TextView) findViewById(R.id.iv_text);
		holder.iv = (ImageView) findViewById(R.id.iv_sendPicture);
		holder.head_iv = (ImageView) findViewById(R.id.iv_userhead);
		// 这里是进度显示时候覆盖的textview,用来显示百分比的
		holder.tv = (TextView) findViewById(R.id.percentage);
		holder.pb = (ProgressBar) findViewById(R.id.progressBar);
		holder.staus_iv = (ImageView) findViewById(R.id.msg_status);
		holder.nickName = (TextView) findViewById(R.id.nickName);
		holder.imageLayout = (FrameLayout) findViewById(R.id.iv_sendPicture_layout);
	}

	@Override
	public void updateView(EMMessage message, int position)
	{
		// 显示头像
		handAvatarView(message);
		// 显示图片消息
		handleImageMessage(message, position);
		// 公共的处理部分
		createCommonDeal(this, holder, message, position);
		// 处理时间
		handleTimeView(timestamp, message, position);
	}

	/**
	 * 显示图片信息
	 * 
	 * @param message
	 * @param position
	 */
	private void handleImageMessage(final EMMessage message, final int position)
	{
		ImageMessageBody imgBody;
		// Tagging the progress bar with the list position lets the progress timer tell when this
		// recycled view has been rebound to another row.
		holder.pb.setTag(position);
		// 长按图片
		holder.iv.setOnLongClickListener(new OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				// System senders get no menu. Others open ContextMenu for a result with request
				// code 3 and the IMAGE type ordinal.
				if (!(Constant.isJXSystemValue(message.getFrom())))
				{
					((Activity) context).startActivityForResult((new Intent(context, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.IMAGE.ordinal()),
							3);
				}
				return true;
			}
		});
		
		if (message.direct == EMMessage.Direct.RECEIVE)
		{// 接收
			if (message.status == EMMessage.Status.INPROGRESS)
			{
				holder.iv.setImageResource(R.drawable.chat_img_message);
				showDownloadImageProgress(message, holder);
			} else
			{
				holder.pb.setVisibility(View.GONE);
				holder.tv.setVisibility(View.GONE);
				holder.iv .setImageResource(R.drawable.chat_img_message);
				imgBody = (ImageMessageBody) message.getBody();
				// Local full and thumbnail paths are derived from the remote URLs and handed to
				// ChatUitl only when the body has a local URL. Otherwise the placeholder set above
				// stays.
				if (imgBody.getLocalUrl() != null)
				{
					String remotePath = imgBody.getRemoteUrl();
					String filePath = ImageUtils.getImagePath(remotePath,mContext);
					String thumbRemoteUrl = imgBody.getThumbnailUrl();
					String thumbnailPath = ImageUtils.getThumbnailImagePath(thumbRemoteUrl,mContext);
					ChatUitl.showImageView(thumbnailPath, holder.iv, filePath, imgBody.getRemoteUrl(), message, context);
				}
			}
			return;
		}

		// 发送的消息
		// process send message
		// send pic, show the pic directly
		imgBody = (ImageMessageBody) message.getBody();
		String filePath = imgBody.getLocalUrl();
		// When the local file exists, null is passed as the remote source; otherwise IMAGE_DIR is
		// passed in that argument.
		if (filePath != null && new File(filePath).exists())
		{
			ChatUitl.showImageView(ImageUtils.getThumbnailImagePath(filePath,mContext), holder.iv, filePath, null, message, context);
		} else
		{
			ChatUitl.showImageView(ImageUtils.getThumbnailImagePath(filePath,mContext), holder.iv, filePath, ChatConstant.IMAGE_DIR, message, context);
		}
		switch (message.status)
		{
		case SUCCESS: // 发送成功
			holder.pb.setVisibility(View.GONE);
			holder.tv.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.GONE);
			break;
		case FAIL: // 发送失败
			holder.pb.setVisibility(View.GONE);
			holder.tv.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS: // 发送中
			holder.staus_iv.setVisibility(View.GONE);
			holder.pb.setVisibility(View.VISIBLE);
			holder.tv.setVisibility(View.VISIBLE);
			// 已有进度计时器时不再重复创建
			if (timers.containsKey(message.getMsgId()))
				break;
			// 更新进度
			final Timer timer = new Timer();
			timers.put(message.getMsgId(), timer);
			// Runs at once and then every 500 ms. The task runs off the UI thread, so every view
			// change is posted through runOnUiThread on the Activity context.
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A mismatched tag means the view now shows another row. For example,
							// a view bound at position 5 but now tagged 9 is left untouched, and
							// the timer stops only once the message has succeeded or failed.
							if (!Integer.valueOf(position).equals(holder.pb.getTag()))
							{
								if (message.status == EMMessage.Status.SUCCESS || message.status == EMMessage.Status.FAIL)
									timer.cancel();
								return;
							}
							holder.pb.setVisibility(View.VISIBLE);
							holder.tv.setVisibility(View.VISIBLE);
							// A progress value of 40 shows "40%".
							holder.tv.setText(message.progress + "%");
							if (message.status == EMMessage.Status.SUCCESS)
							{
								holder.pb.setVisibility(View.GONE);
								holder.tv.setVisibility(View.GONE);
								timer.cancel();
							} else if (message.status == EMMessage.Status.FAIL)
							{
								holder.pb.setVisibility(View.GONE);
								holder.tv.setVisibility(View.GONE);
								holder.staus_iv.setVisibility(View.VISIBLE);
								Toast.makeText(context, context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
								timer.cancel();
							}
						}
					});
				}
			}, 0, 500);
			break;
		default: // 没有发送状态
			sendPictureMessage(message, holder);
		}
	}
}
