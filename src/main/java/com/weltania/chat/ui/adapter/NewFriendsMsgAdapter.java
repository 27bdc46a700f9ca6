/*
 * Renders a list of friend and group invitation messages, with an accept button for pending ones
 * and a profile shortcut on each row. refush replaces the messages and the count of unhandled
 * requests. getView uses that count to place two section titles: a count title over row 0, and a
 * processed title where a non-pending row follows a pending one. Each row's button look and
 * enablement depend on the message status. Taps on a pending row's button go to the
 * ButClickListener, while taps elsewhere on the row open the sender's profile. Avatars come from
 * an image URL when one is present, otherwise from a lettered badge.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.InviteMessage.InviteMesageStatus;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import netlib.util.PhoneUtil;

public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
  private Context context;
  /**
   * Number of unhandled requests shown in the title over row 0; zero hides every section title,
   * since each title branch requires a nonzero count. It is set only through refush.
   */
  private int noAddCount = 0;
  private Context mContext;
  /**
   * Shared by every avatar load: the team drawable while loading, on an empty URI and on failure,
   * cached in memory and on disk, and drawn with 10-pixel rounded corners.
   */
  private DisplayImageOptions avatarOptions;
  private ImageLoader imageLoader;
  /**
   * Receives the message whose accept button was tapped; only pending rows (BEINVITEED or
   * BEAPPLYED) install the handler that calls it.
   */
  public interface ButClickListener {
    public void click(InviteMessage message);
  }

  private ButClickListener butClickListener;

  public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
    super(context, textViewResourceId, objects);
    this.mContext = context;
    this.context = context;
    imageLoader = ImageLoader.getInstance();
    avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.team) // resource or drawable
            .showImageForEmptyUri(R.drawable.team) // resource or drawable
            .showImageOnFail(R.drawable.team) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
  }

  /**
   * Sets noAddCount before replacing the items so the next redraw builds its titles from the new
   * count; with ArrayAdapter's default settings, clear and addAll each notify the attached list.
   */
  public void refush(List<InviteMessage> list,int count) {
    noAddCount = count;
    clear();
    addAll(list);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    // Builds the holder once per row view. A reused row still carries whatever the previous
    // message left, so the code below resets the states it depends on.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(context, R.layout.row_invite_msg, null);
      holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
      holder.rowi = (TextView) convertView.findViewById(R.id.rowi_text);
      holder.reason = (TextView) convertView.findViewById(R.id.message);
      holder.name = (TextView) convertView.findViewById(R.id.name);
       holder.company=(TextView) convertView.findViewById(R.id.company);
      holder.status = (Button) convertView.findViewById(R.id.user_state);
      holder.groupContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
      holder.groupname = (TextView) convertView.findViewById(R.id.tv_groupName);
      holder.nameLayout=(RelativeLayout) convertView.findViewById(R.id.layout_name);
      // Saved at creation so later binds can restore the name layout after the BEAGREED branch
      // swaps in its own params.
      holder.nameParams=holder.nameLayout.getLayoutParams();
      holder.addNoTitle=(TextView)convertView.findViewById(R.id.title_no_add);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    String Has_agreed_to_your_friend_request = context.getResources().getString(R.string.Has_agreed_to_your_friend_request);
    String agree = context.getResources().getString(R.string.agree);
    String Request_to_add_you_as_a_friend = context.getResources().getString(R.string.Request_to_add_you_as_a_friend);
    String Apply_to_the_group_of = context.getResources().getString(R.string.Apply_to_the_group_of);
    String Has_agreed_to = context.getResources().getString(R.string.Has_agreed_to);
    String Has_refused_to = context.getResources().getString(R.string.Has_refused_to);
    final InviteMessage msg = getItem(position);
    if (msg != null) {
        // Title rules, for example with noAddCount 2 and statuses pending, pending, AGREED,
        // REFUSED. Row 0 shows "2" followed by the unhandled-requests text. Row 1 shows no title
        // because it is pending. Row 2 shows the processed title because it is non-pending after a
        // pending row. Row 3 shows no title because the row above is not pending.
        if(position==0&&noAddCount!=0){
            holder.addNoTitle.setVisibility(View.VISIBLE);
            holder.addNoTitle.setText(noAddCount+"个未处理的请求");
        }else if(position!=0){
            InviteMessage msgBack=getItem(position-1);
            if(noAddCount!=0&&(msg.getStatus()==InviteMessage.InviteMesageStatus.BEINVITEED||msg.getStatus()==InviteMessage.InviteMesageStatus.BEAPPLYED)){
                holder.addNoTitle.setVisibility(View.GONE);
            }else if(noAddCount!=0&&(msg.getStatus()!=InviteMessage.InviteMesageStatus.BEINVITEED&&msg.getStatus()!=InviteMessage.InviteMesageStatus.BEAPPLYED)&& msgBack!=null&&(msgBack.getStatus()==InviteMessage.InviteMesageStatus.BEINVITEED||msgBack.getStatus()==InviteMessage.InviteMesageStatus.BEAPPLYED)){
                holder.addNoTitle.setVisibility(View.VISIBLE);
                holder.addNoTitle.setText("已处理");
            }else{
                holder.addNoTitle.setVisibility(View.GONE);
            }
        }else{
            holder.addNoTitle.setVisibility(View.GONE);
        }
      // Any non-null group id, even an empty one, shows the strip.
      if (msg.getGroupId() != null) { // 显示邀请消息的group信息
        holder.groupContainer.setVisibility(View.VISIBLE);
        holder.groupname.setText(msg.getGroupName());
      } else {
        holder.groupContainer.setVisibility(View.GONE);
      }
        Log.d("TAG","msg.getReason():"+msg.getReason());
      holder.reason.setText(msg.getReason());
      holder.reason.setVisibility(View.VISIBLE);
      // Restores the original name layout on every bind; without it, a row recycled from a
      // BEAGREED message would keep the vertically centered layout.
      holder.nameLayout.setLayoutParams(holder.nameParams);
        String name=msg.getNickname();
        String company_job_text = "";
        if(!TextUtils.isEmpty(msg.getCompany())){
            company_job_text = msg.getCompany();
        }
        if(!TextUtils.isEmpty(msg.getJob())){
            company_job_text += msg.getJob();
        }
      // Falls back to the sender id only when the nickname is null; an empty nickname is shown as
      // blank.
      holder.name.setText(name == null ? msg.getFrom() : name);
      // Accepted rows show a grey, non-clickable label with no background and hide the reason. The
      // name block is rebuilt to be vertically centered, right of the avatar container, with a
      // left margin of 10 converted through PhoneUtil.dip2px.
      if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setText("已添加");
        holder.status.setTextColor(Color.GRAY);
          holder.status.setBackgroundDrawable(null);
          holder.status.setEnabled(false);
          holder.status.setFocusable(false);
          RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
          layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.avatar_container);
          layoutParams.setMargins(PhoneUtil.dip2px(context,10),0,0,0);
          holder.nameLayout.setLayoutParams(layoutParams);
          holder.reason.setVisibility(View.GONE);
      } else if(msg.getStatus()==InviteMesageStatus.BEINVITEED||msg.getStatus() == InviteMesageStatus.BEAPPLYED){
        holder.status.setVisibility(View.VISIBLE);
          holder.status.setEnabled(true);
          holder.status.setFocusable(true);
          holder.status.setBackgroundResource(R.drawable.selector_authcode);
        holder.status.setText(agree);
          holder.status.setTextColor(Color.WHITE);
          Log.d("tag","aaaaaaa"+" reason = "+msg.getReason());
          if(msg.getStatus() == InviteMesageStatus.BEAPPLYED){
              if(TextUtils.isEmpty(msg.getReason())){
                  holder.reason.setText(Request_to_add_you_as_a_friend);
              }else{
                  holder.reason.setText(msg.getReason());
              }
          }else{
              if(TextUtils.isEmpty(msg.getReason())){
                  holder.reason.setText(Apply_to_the_group_of + msg.getGroupName());
              }
          }
          // The handler captures this bind's msg, so it is installed again on each bind to follow
          // the row's current message.
          holder.status.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(butClickListener!=null){butClickListener.click(msg);}
              }
          });
      } else if (msg.getStatus() == InviteMesageStatus.AGREED) {
        holder.status.setText(Has_agreed_to);
        holder.status.setTextColor(Color.GRAY);
        holder.status.setBackgroundResource(R.drawable.shape_gray_ground_line);
        holder.status.setEnabled(false);
        holder.status.setFocusable(false);
      } else if (msg.getStatus() == InviteMesageStatus.REFUSED) {
          holder.status.setText(Has_refused_to);
          holder.status.setTextColor(Color.GRAY);
          holder.status.setBackgroundResource(R.drawable.shape_gray_ground_line);
          holder.status.setEnabled(false);
          holder.status.setFocusable(false);
      }
        // Without an avatar URL the row shows a text badge instead: the last character of the
        // nickname, so "Alice" gives "e". The badge uses a background resource that AvatarUtil
        // picks from the sender id; an empty nickname leaves it blank.
        String avatarStr = msg.getAvatar();
        if(TextUtils.isEmpty(avatarStr)){
            holder.rowi.setVisibility(View.VISIBLE);
            holder.avator.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(msg.getNickname())) {
                holder.rowi.setText(msg.getNickname().substring(msg.getNickname().length()-1));
            } else {
                holder.rowi.setText("");
            }
            holder.rowi.setBackgroundResource(AvatarUtil.getInstanse( mContext). backAvatarId(msg.getFrom()));
        }else {
            holder.rowi.setVisibility(View.GONE);
            holder.avator.setVisibility(View.VISIBLE);
            // With a URL, the image view is shown and loaded through the shared ImageLoader with
            // avatarOptions, and rowi is hidden so only one avatar form appears.
            imageLoader.displayImage(avatarStr, holder.avator, avatarOptions);
        }
    }

    // Set outside the null check, so every row, new or recycled, opens the profile. The item is
    // fetched again at tap time with the position from this bind, and its sender id goes into the
    // "friendid" extra.
    convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InviteMessage invitemsg=getItem(position);
            // go to friend profile
            Intent intent=new Intent(context, FriendsProfileForAcitity.class);
            intent.putExtra("friendid",invitemsg.getFrom());
            context.startActivity(intent);
        }
    });

    return convertView;
  }

    /**
     * Caches a row's child views so getView skips findViewById on reuse; nameParams keeps the name
     * layout's params as first inflated.
     */
    private static class ViewHolder {
    TextView name;
    TextView reason;
    TextView rowi;
        ImageView avator;
        TextView company;
    Button status;
        LinearLayout groupContainer;
        TextView groupname;
        RelativeLayout nameLayout;
        ViewGroup.LayoutParams nameParams;
        //顶部的未加数量
        TextView addNoTitle;
    }

  /**
   * Replaces any earlier listener; with none set, taps on accept buttons do nothing.
   */
  public void setButClickListener(ButClickListener butClickListener){
        this.butClickListener=butClickListener;
  }
}
