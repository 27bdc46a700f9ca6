/*
 * Shows a share dialog with three buttons. Cancel only dismisses the dialog. Each of the two share
 * buttons logs a "ucenter_share" analytics event, dismisses the dialog, and passes a title, a
 * text, a logo drawable and a URL taken from string resources to WeixinUtil.sendMessage. Each
 * constructor builds the WeixinUtil, while onCreate loads the share texts, so those fields stay
 * null until the dialog is first created.
 */
package com.weltania.chat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.umeng.analytics.MobclickAgent;

import share.weixin.WeixinUtil;

public class ShareDialog extends Dialog {

	private View cancelBtn;

	private String weixinContent;

	private View weixinBtn;
	private View weixinFriendBut;

	private WeixinUtil weixinUtil;

	private Context context;

	private String title;
	private String url;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException when the dialog is constructed.
		weixinUtil = new WeixinUtil((Activity) context);
	}

	protected ShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		weixinUtil = new WeixinUtil((Activity) context);
	}

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
		weixinUtil = new WeixinUtil((Activity) context);
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, because the findViewById calls below return null before
		// it exists.
		setContentView(R.layout.share_dialog);
		cancelBtn = findViewById(R.id.share_cancel_btn);
		weixinBtn = findViewById(R.id.weixin_btn);
		weixinFriendBut = findViewById(R.id.weixin_friend_btn);

		SharedPreferences sp = getContext().getSharedPreferences(
				Constant.FINDBUSINESS, Context.MODE_PRIVATE);
		sp.getInt(Constant.FINDBUSINESS, 758);

		weixinContent = context.getString(R.string.review_share_text);
		UserInfoSharePreferences.getUserInfo(context);
		title = context.getString(R.string.review_share_title);
		url = context.getString(R.string.review_share_url);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		weixinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,"ucenter_share");
				// The dialog is dismissed before sendMessage runs, so it is already closing when
				// the share starts.
				dismiss();
				weixinUtil.sendMessage(context, title, weixinContent,
						R.drawable.logo_uidemo, url, false);
			}
		});
		
		weixinFriendBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,"ucenter_share");
				dismiss();
				// Unlike the other share button, this passes the content before the title and sets
				// the final flag to true.
				weixinUtil.sendMessage(context, weixinContent, title,
						R.drawable.logo_uidemo, url, true);
			}
		});
		

	}

}
