/*
 * Lists company reviews in a ListView, one row per CompanyCommentModel with company name, like and
 * comment counts, review text, star level and a relative publish time. getView inflates
 * item_comment_list once per row and keeps a CommentHolder in the tag, whose update binds the
 * model at the given position from the adapter's list.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CompanyCommentModel;
import com.weltania.newreviewsandroid.ui.view.RatingBarView;

import java.util.ArrayList;

public class CompanyCommentAdapter extends BaseAdapter {
    /**
     * Starts empty; getCount and getItem read it directly.
     */
    private ArrayList<CompanyCommentModel> list;

    private Context context;

    public CompanyCommentAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;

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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // When convertView is present its tag is the CommentHolder this method stored when it
        // first inflated that row.
        CommentHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);

            view.setTag((holder = new CommentHolder(view)));
        } else {
            holder = (CommentHolder) view.getTag();
        }

        holder.update(i);

        return view;
    }


    class CommentHolder {

        public View view;

        private TextView companyBtn;

        private TextView liekText;

        private TextView messageText;

        private TextView lookAllText;

        private TextView contentText;
        
        private TextView mPublishTime;

        private LinearLayout rootLayout;

        private RatingBarView ratingBarView;

        /**
         * Looks up each child view once so update only has to set values.
         */
        public CommentHolder(View view) {
            companyBtn = (TextView) view.findViewById(R.id.btn_company_name);
            liekText = (TextView) view.findViewById(R.id.text_like);
            messageText = (TextView) view.findViewById(R.id.text_message);
            lookAllText = (TextView) view.findViewById(R.id.text_all);
            contentText = (TextView) view.findViewById(R.id.text_content);
            ratingBarView = (RatingBarView) view.findViewById(R.id.rating_view);
            mPublishTime = (TextView) view.findViewById(R.id.publish_time);

            rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);


        }

        /**
         * Text fields take the model's values as they are; the position must be below getCount.
         */
        public void update(int position){
            CompanyCommentModel model = list.get(position);
            companyBtn.setText(model.getCompanyName());
            liekText.setText(model.getLikeNum());
            messageText.setText(model.getCommentNum());
            contentText.setText(model.getCRContent());
            ratingBarView.setStar(model.getLevelNum(), false);
            mPublishTime.setText(model.getDaysDes());
        }

    }

}
