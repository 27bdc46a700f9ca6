/*
 * Shows a company's employee reviews in a ListView, each row with job, date, employment status,
 * star rating, an optional title and collapsible strengths, weaknesses and suggestions, plus reply
 * and like counts. getView reuses rows through the CommentListViewHolder in each row's tag, and
 * update binds the CommentItemModel at a position, hiding sections whose text is empty. Expanded
 * or collapsed state lives on the model, so it follows the item rather than the recycled row. Like
 * taps go to an outside listener set with setPraiseListener, reply taps open the discussion screen
 * with the company id from setCompanyId, and refresh and add replace or extend the list.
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
import com.weltania.newreviewsandroid.service.net.data.CommentItemModel;
import com.weltania.newreviewsandroid.ui.activity.DiscussActivity;
import com.weltania.newreviewsandroid.ui.view.CollapsibleTextView;
import com.weltania.newreviewsandroid.ui.view.RatingBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private List<CommentItemModel> list;

    private Context context;

    /**
     * Only read when a reply is tapped, so setCompanyId must run before that or the extra is null.
     */
    private String companyId;

    private Drawable praise;

    private Drawable noPraise;

    /**
     * Receives the tapped like view with the row's CommentItemModel in its tag.
     */
    private View.OnClickListener praiseListener;

    public CommentListAdapter(Context context) {


        list = new ArrayList<>();
        this.context = context;

        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set once here
        // from its minimum size; with empty bounds the icon would not show.
        praise = context.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(),
                praise.getMinimumHeight());

        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(),
                noPraise.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_company_comment, null);
            view.setTag((holder = new CommentListViewHolder(view)));
        } else {
            holder = (CommentListViewHolder) view.getTag();
        }
        holder.update(i);
        return view;
    }

    class CommentListViewHolder {
        private View view;

        private TextView job;

        private TextView date;

        private TextView report;

        private TextView reply;

        private TextView praiseTxt;

        private TextView serving;

        private TextView title;

        private CollapsibleTextView merit;

    private CollapsibleTextView defect;

    private CollapsibleTextView suggest;

        private RatingBarView ratingBarView;

        private LinearLayout meritLayout;

        private LinearLayout defectLayout;

        private LinearLayout suggestLayout;

        public CommentListViewHolder(View view) {
            this.view = view;

            job = (TextView) view.findViewById(R.id.job);
            date = (TextView) view.findViewById(R.id.date);
            report = (TextView) view.findViewById(R.id.report);
            reply = (TextView) view.findViewById(R.id.reply);
            praiseTxt = (TextView) view.findViewById(R.id.praise);
            serving = (TextView) view.findViewById(R.id.serving);
            title = (TextView) view.findViewById(R.id.title);

            merit = (CollapsibleTextView) view.findViewById(R.id.merit);
            defect = (CollapsibleTextView) view.findViewById(R.id.defect);
            suggest = (CollapsibleTextView) view.findViewById(R.id.suggest);

            meritLayout = (LinearLayout) view.findViewById(R.id.merit_layout);
            defectLayout = (LinearLayout) view.findViewById(R.id.defect_layout);
            suggestLayout = (LinearLayout) view.findViewById(R.id.suggest_layout);

            ratingBarView = (RatingBarView) view.findViewById(R.id.comment_star);
        }

        public void update(int i) {

            final CommentItemModel model = list.get(i);

            // Only the string "0" counts as having left the company; any other value, null
            // included, shows as currently employed.
            if ("0".equals(model.getIsserving())) {
                serving.setText("离职");
            } else {
                serving.setText("在职");
            }

            // Likewise only "0" shows the empty like icon; every other value shows the liked one.
            if ("0".equals(model.getLikestate())) {
                praiseTxt.setCompoundDrawables(noPraise, null, null, null);
            } else {
                praiseTxt.setCompoundDrawables(praise, null, null, null);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing section hides its whole
            // layout.
            if (TextUtils.isEmpty(model.getAdvabtage())) {
                meritLayout.setVisibility(View.GONE);
            } else {
                meritLayout.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(model.getShortcoming())) {
                defectLayout.setVisibility(View.GONE);
            } else {
                defectLayout.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(model.getSuggest())) {
                suggestLayout.setVisibility(View.GONE);
            } else {
                suggestLayout.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(model.getTitle())){
                title.setVisibility(View.VISIBLE);
                title.setText(model.getTitle());
            }else{
                title.setVisibility(View.GONE);
            }
            job.setText(model.getJogname());
            date.setText(model.getPushtime());
            // Counts up to 9999 show as-is; larger ones are divided by 10000, rounded up to one
            // decimal and suffixed 万, e.g. 12345 becomes 1.2345 then 1.3万, and 20000 becomes 2.0万.
            int wNum = 9999;//超过该值换单位为万
            int dexNum = 10000;//转化为万的系数
            // getCommentcount must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise, and nothing in update catches it. The same holds
            // for getLieked below.
            if(Integer.parseInt(model.getCommentcount())<=wNum){
                reply.setText(model.getCommentcount());
            }else{
                BigDecimal num = new BigDecimal(model.getCommentcount()).divide(BigDecimal.valueOf(dexNum));
                reply.setText(num.setScale(1, BigDecimal.ROUND_UP)+"万");
            }
            if(Integer.parseInt(model.getLieked())<=wNum){
                praiseTxt.setText(model.getLieked());
            }else{
                BigDecimal num = new BigDecimal(model.getLieked()).divide(BigDecimal.valueOf(dexNum));
                praiseTxt.setText(num.setScale(1, BigDecimal.ROUND_UP)+"万");
            }

            // Each collapsible listener only flips the model's flag; that flag is passed to
            // setIsShow whenever the row is bound, so the state belongs to the item rather than
            // the recycled view.
            merit.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.isShowAdvabtage()) {
                        model.setIsShowAdvabtage(false);
                    } else {
                        model.setIsShowAdvabtage(true);
                    }
                }
            });

            defect.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.isShowShortcoming()) {
                        model.setIsShowShortcoming(false);
                    } else {
                        model.setIsShowShortcoming(true);
                    }

                }
            });

            suggest.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.isShowSuggest()) {
                        model.setIsShowSuggest(false);
                    } else {
                        model.setIsShowSuggest(true);
                    }
                }
            });

            // Each section gets its stored expand flag and then its text; empty text still reaches
            // setText even though its layout was hidden above.
            merit.setIsShow(model.isShowAdvabtage());
            merit.setText(model.getAdvabtage(), 2);

            defect.setIsShow(model.isShowShortcoming());
            defect.setText(model.getShortcoming(), 2);

            suggest.setIsShow(model.isShowSuggest());
            suggest.setText(model.getSuggest(), 2);

            praiseTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is put in the clicked view's tag just before forwarding, so the
                    // outside listener can tell which review was liked via getTag.
                    view.setTag(model);
                    if (praiseListener != null) {
                        praiseListener.onClick(view);
                    }
                }
            });

            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs an analytics event, then opens the discussion screen for this review:
                    // buinessid goes in as SHOWID with type "1" and the adapter's companyId.
                    MobclickAgent.onEvent(context, "review_comm");
                    Intent intent = new Intent(view.getContext(), DiscussActivity.class);
                    intent.putExtra(DiscussActivity.SHOWID, model.getBuinessid());
                    intent.putExtra("type", "1");
                    intent.putExtra("companyid", companyId);
                    context.startActivity(intent);
                }
            });

            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The rating bar only displays the review's stars here.
            ratingBarView.setClickable(false);
            // getStar is parsed as a float; a null or malformed value is caught and logged, and
            // this bind then leaves the rating bar unchanged.
            try {
                ratingBarView.setFloatStar(Float.parseFloat(model.getStar()), ratingBarView.getContext().getResources().getDrawable(R.drawable.star_half));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears then copies, so the given list replaces all rows.
     */
    public void refresh(List<CommentItemModel> datas) {
        list.clear();
        list.addAll(datas);

        notifyDataSetChanged();
    }

    /**
     * Appends for loading more and keeps existing rows.
     */
    public void add(List<CommentItemModel> datas) {
        list.addAll(datas);

        notifyDataSetChanged();
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPraiseListener(View.OnClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }
}
