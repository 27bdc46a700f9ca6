/*
 * Holds references to the views of one chat list row, so they are found once per inflated row
 * instead of on every bind. Different row kinds fill different groups of fields (text, voice,
 * picture, business card and the jxmsg fields). Code reading a holder has to expect null in any
 * field its row kind does not set.
 */
package com.weltania.chat.ui.adapter.item;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one chat row, filled by the row's initView. Fields a row's layout lacks stay null.
 */
public class ChatViewHolder {
    public ImageView iv;
    public TextView tv;
    public ProgressBar pb;
    public ImageView staus_iv;
    public ImageView head_iv;
    public TextView head_bv;
    public TextView nickName;
    public ImageView iv_read_status;
    // 语音
    public LinearLayout voiceLayout;
    public TextView voiceText;
    // 图片
    public FrameLayout imageLayout;
    // 个人名片消息
    public ImageView business_card_avatar;
    public TextView business_card_nickname;
    public TextView business_card_company;
    public TextView business_card_jobposition;
    public LinearLayout row_rec_business_card;
    public TextView business_card_head_text;
    // 精灵消息
    public TextView jxmsg_title;
    public ImageView jxmsg_img;
    public TextView jxmsge_subtitle;
    public RelativeLayout jxmsg_layout;
}
