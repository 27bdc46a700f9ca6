/*
 * Feeds a ListView with a mixed list of HomeBuinessItemModel rows and picks each row's layout from
 * the model's own getType() code. Heading rows inflate comment_list_title and bind through a
 * TitleHolder. Popular and nearby rows share item_enterprise_buiness and a ViewHolder. refresh()
 * swaps the whole backing list and notifies the view. getView() then inflates a fresh row or
 * recycles one, casts the view's tag back to the matching holder and lets that holder bind the
 * model. Company and comment taps start CompanyDetailActivity or DiscussActivity directly. Like
 * taps are handed out through the one listener given to setPraiseListener().
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.HomeBuinessItemModel;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.activity.DiscussActivity;
import com.weltania.newreviewsandroid.ui.view.CollapsibleTextView;
import com.weltania.newreviewsandroid.ui.view.RatingBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseBuinessListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row type codes, compared with each model's getType(), so the data must carry one of these
     * values for getView() to choose a layout and a holder.
     */
    public static final int TITLE_TYPE = 1;
    public static final int POPULAR_TYPE = 2;
    public static final int NEAR_TYPE = 3;

    /**
     * Owned by the adapter and filled only by refresh(), which copies the elements in, so later
     * changes to the caller's list do not reach the rows until refresh() runs again.
     */
    private List<HomeBuinessItemModel> list;

    /**
     * Like icons, loaded once in the constructor and shared by every row; praise marks a liked
     * item and noPraise an item whose like state is "0".
     */
    private Drawable praise;
    private Drawable noPraise;

    /**
     * Single listener for like taps in every row; it may stay null, and then a like tap does
     * nothing.
     */
    private View.OnClickListener praiseListener;

    public EnterpriseBuinessListAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<HomeBuinessItemModel>();
        praise = mContext.getResources().getDrawable(R.drawable.praise);
        // setCompoundDrawables() draws a drawable with the bounds it already has, so each icon
        // gets its minimum size here; with empty bounds the icon would not be shown.
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = mContext.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type code is used directly as the view type, so ListView only hands back a
        // recycled view that was built for the same code.
        HomeBuinessItemModel model = list.get(position);
        return model.getType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects view types from 0 to this count minus one, so a count of 4 covers the
        // codes 1 to 3.
        return 4;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids belong to slots in the list and not to items, and
        // they shift after refresh().
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        TitleHolder titleHolder = null;
        // The type decides the layout to inflate for a new row and the holder class to read back
        // from a recycled row's tag; the cast is sound because recycled views are grouped by this
        // same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TITLE_TYPE:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_title, null);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case POPULAR_TYPE:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_buiness, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;

                case NEAR_TYPE:
                    // Nearby rows reuse the popular layout and holder class; ViewHolder.update()
                    // tells the two apart by the model's type.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_buiness, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TITLE_TYPE:
                    titleHolder = (TitleHolder) convertView.getTag();
                    break;
                case POPULAR_TYPE:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;

                case NEAR_TYPE:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        // Binding runs on every call, for new and recycled rows alike, so update() has to set
        // every piece of row state again.
        switch (type) {
            case TITLE_TYPE:
                titleHolder.update(list.get(position));
                break;
            case POPULAR_TYPE:
                viewHolder.update(list.get(position));
                break;

            case NEAR_TYPE:
                viewHolder.update(list.get(position));
                break;
        }
        return convertView;
    }

    /**
     * Clears first, then copies every element of the argument; a null argument makes addAll throw
     * after the old rows were already cleared.
     */
    public void refresh(List<HomeBuinessItemModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one item_enterprise_buiness row so that findViewById runs once per
     * inflated view; the same holder is bound again to other models as the row is recycled.
     */
    public class ViewHolder {
        private TextView companyBtn;
        private TextView likeText;
        private TextView title;
        private TextView messageText;
        private RatingBarView ratingBarView;
        private TextView mPublishTime;
        private TextView report;

        private CollapsibleTextView merit;
        private CollapsibleTextView defect;
        private CollapsibleTextView suggest;

        private LinearLayout meritLayout;
        private LinearLayout defectLayout;
        private LinearLayout suggestLayout;

        private String TypeId;
        private String showID;

        private HomeBuinessItemModel model;


        public ViewHolder(View view) {
            companyBtn = (TextView) view.findViewById(R.id.btn_company_name);
            likeText = (TextView) view.findViewById(R.id.text_like);
            title = (TextView) view.findViewById(R.id.title);
            messageText = (TextView) view.findViewById(R.id.text_message);
            ratingBarView = (RatingBarView) view.findViewById(R.id.rating_view);
            mPublishTime = (TextView) view.findViewById(R.id.publish_time);

            merit = (CollapsibleTextView) view.findViewById(R.id.merit);
            defect = (CollapsibleTextView) view.findViewById(R.id.defect);
            suggest = (CollapsibleTextView) view.findViewById(R.id.suggest);

            report = (TextView) view.findViewById(R.id.report);

            meritLayout = (LinearLayout) view.findViewById(R.id.merit_layout);
            defectLayout = (LinearLayout) view.findViewById(R.id.defect_layout);
            suggestLayout = (LinearLayout) view.findViewById(R.id.suggest_layout);

        }
        /**
         * Branches on the model's own type; listeners are attached again on every call, so each
         * one captures the model bound now and not one from an earlier use of the recycled row.
         */
        public void update(HomeBuinessItemModel obj) {
            switch (obj.getType()) {
                case POPULAR_TYPE: {
                    final HomeBuinessItemModel model = obj;
                    ratingBarView.setTouchable(false);
                    companyBtn.setText(model.getCompanytname());

                    companyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,CompanyDetailActivity.class);
                            intent.putExtra("company_id",model.getCompanyid());
                            mContext.startActivity(intent);
                        }
                    });

                    // Only the exact string "0" counts as not liked; any other value, null
                    // included, shows the praise icon.
                    if ("0".equals(model.getLikestate())) {
                        likeText.setCompoundDrawables(noPraise, null, null, null);
                    } else {
                        likeText.setCompoundDrawables(praise, null, null, null);
                    }
                    // Each of the three text sections is hidden when its text is null or empty and
                    // shown again otherwise, which also undoes a hidden state left over from a
                    // recycled row.
                    if(TextUtils.isEmpty(model.getAdvabtage())) {
                        meritLayout.setVisibility(View.GONE);
                    }else{
                        meritLayout.setVisibility(View.VISIBLE);
                    }

                    if(TextUtils.isEmpty(model.getShortcoming())){
                        defectLayout.setVisibility(View.GONE);
                    }else{
                        defectLayout.setVisibility(View.VISIBLE);
                    }

                    if(TextUtils.isEmpty(model.getSuggest())) {
                        suggestLayout.setVisibility(View.GONE);
                    }else{
                        suggestLayout.setVisibility(View.VISIBLE);
                    }

                    merit.setText(model.getAdvabtage(), 3);
                    defect.setText(model.getShortcoming(), 3);
                    suggest.setText(model.getSuggest(), 3);


                    int count;

                    if (Integer.parseInt(model.getLikecount()) <= 9999) {
                        likeText.setText(model.getLikecount());
                    } else {
                        count = 10000;
                        BigDecimal big = new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(count)).setScale(1, BigDecimal.ROUND_UP);  //保留1位小数，向上进位
                        likeText.setText(big + "\u4e07");
                    }


                    // Comment counts use the same rule: 20001 gives 2.0001, which rounds up to
                    // 2.1, while exactly 20000 gives 2.0.
                    if (Integer.parseInt(model.getCommitcount()) <= 9999) {
                        messageText.setText(model.getCommitcount());
                    } else {
                        count = 10000;
                        BigDecimal big = new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(count)).setScale(1, BigDecimal.ROUND_UP);  //保留1位小数，向上进位
                        messageText.setText(big + "\u4e07");
                    }
                    // An empty title hides the view. A non-empty one sets the text and makes the
                    // view visible again, in case a recycled row had hidden it.
                    if (!TextUtils.isEmpty(model.getTitle())) {
                        title.setText(model.getTitle());
                        title.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                    // The half-star drawable is fetched from resources again on each bind and
                    // passed along with the star value.
                    ratingBarView.setFloatStar(model.getStar(), mContext.getResources().getDrawable(R.drawable.star_half));
                    mPublishTime.setText(model.getPublishtime());

                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    // Puts the model on the tapped view's tag before calling out, so
                    // praiseListener can read v.getTag() to find the liked item. The holder lives
                    // on the row view's tag, so the two tags do not collide.
                    likeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setTag(model);
                            if (praiseListener != null) {
                                praiseListener.onClick(v);
                            }
                        }
                    });

                    // Opens the discussion screen with the business id under
                    // DiscussActivity.SHOWID, a fixed "type" of "1", and the company id.
                    messageText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), DiscussActivity.class);
                            intent.putExtra(DiscussActivity.SHOWID, model.getBuinessid());
                            intent.putExtra("type", "1");
                            intent.putExtra("companyid",model.getCompanyid());
                            mContext.startActivity(intent);
                        }
                    });

                }
                break;
                // Nearby rows bind the same views in the same way, except that like and comment
                // counts are shown as the raw strings without the 9999 abbreviation, so no number
                // parsing happens here.
                case NEAR_TYPE: {
                    final HomeBuinessItemModel model = obj;
                    ratingBarView.setTouchable(false);
                    companyBtn.setText(model.getCompanytname());
                    companyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,CompanyDetailActivity.class);
                            intent.putExtra("company_id",model.getCompanyid());
                            mContext.startActivity(intent);
                        }
                    });

                    if ("0".equals(model.getLikestate())) {
                        likeText.setCompoundDrawables(noPraise, null, null, null);
                    } else {
                        likeText.setCompoundDrawables(praise, null, null, null);
                    }
                    if(TextUtils.isEmpty(model.getAdvabtage())) {
                        meritLayout.setVisibility(View.GONE);
                    }else{
                        meritLayout.setVisibility(View.VISIBLE);
                    }

                    if(TextUtils.isEmpty(model.getShortcoming())){
                        defectLayout.setVisibility(View.GONE);
                    }else{
                        defectLayout.setVisibility(View.VISIBLE);
                    }

                    if(TextUtils.isEmpty(model.getSuggest())) {
                        suggestLayout.setVisibility(View.GONE);
                    }else{
                        suggestLayout.setVisibility(View.VISIBLE);
                    }
                    merit.setText(model.getAdvabtage(), 3);
                    defect.setText(model.getShortcoming(), 3);
                    suggest.setText(model.getSuggest(), 3);
                    likeText.setText(model.getLikecount());
                    messageText.setText(model.getCommitcount());
                    title.setText(model.getTitle());
                    ratingBarView.setFloatStar(model.getStar(), mContext.getResources().getDrawable(R.drawable.star_half));
                    mPublishTime.setText(model.getPublishtime());

                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    likeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setTag(model);
                            if (praiseListener != null) {
                                praiseListener.onClick(v);
                            }
                        }
                    });

                    messageText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), DiscussActivity.class);
                            intent.putExtra(DiscussActivity.SHOWID, model.getBuinessid());
                            intent.putExtra("type", "1");
                            intent.putExtra("companyid",model.getCompanyid());
                            mContext.startActivity(intent);
                        }
                    });

                }
                break;
            }

        }
    }


    /**
     * Holds the single text view of a heading row and fills it with the model's getTitlename().
     */
    public class TitleHolder {
        private TextView mTitle;

        public TitleHolder(View convertView) {
            mTitle = (TextView) convertView.findViewById(R.id.title_name);
        }

        public void update(HomeBuinessItemModel obj) {
            mTitle.setText(obj.getTitlename());
        }
    }


    /**
     * Replaces any earlier listener; the one listener serves every row and is called only after
     * the row has put its model on the tapped view's tag.
     */
    public void setPraiseListener(View.OnClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }
}
