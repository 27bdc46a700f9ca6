/*
 * Holds the views of one chat message row so an adapter can find them once and reuse them. Which
 * fields get filled depends on the row's layout, so fields that belong to other message kinds can
 * stay null.
 */
package com.weltania.chat.ui.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
    public ImageView iv;
    public TextView tv;
    public ProgressBar pb;
    public ImageView staus_iv;
    public ImageView head_iv;
    public TextView head_bv;
    public ImageView playBtn;
    public TextView timeLength;
    public TextView size;
    public LinearLayout container_status_btn;
    public LinearLayout ll_container;
    public ImageView iv_read_status;
    // 显示已读回执状态
    public TextView tv_delivered;
    public TextView tv_ack;
    public TextView tv_file_name;
    /**
     * File message rows use the name, size and download state views.
     */
    public TextView tv_file_size;
    public TextView tv_file_download_state;
    public LinearLayout voiceLayout;
    public TextView voiceText;

    //系统消息提示
    public TextView system_message;
    public TextView nickName;
    //个人名片消息
    public ImageView business_card_avatar;
    public TextView business_card_nickname;
    public TextView business_card_company;
    public TextView business_card_jobposition;
    /**
     * Container for the business card layout, whose avatar, nickname, company and job views are
     * listed above.
     */
    public LinearLayout row_rec_business_card;
    public TextView business_card_head_text;
}
