/*
 * Shows recommended people in a list: nickname, a relation tag and value, a Cname line and an
 * avatar. refresh replaces and addData appends to the adapter's own list, then redraws. Each row
 * is bound through a ViewHolder kept in the view's tag, which shows a picture loaded by
 * ImageLoader, or a text avatar when no photo address is present.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.JXRecommendModel;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class JuXinIndexAdapter extends BaseAdapter {

    private List<JXRecommendModel> list = new ArrayList<>();
    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;


    public JuXinIndexAdapter(Context context) {

        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        // The team drawable stands in while loading, for an empty address and on failure, with
        // memory and disk caching and corners rounded at radius 10.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        JXRecommendModel model = list.get(position);

        ViewHolder holder;
        if (view == null) {

            // Inflates a new row only when no recycled view is supplied.
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_listview_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.update(model);
        return view;
    }

    public void refresh(List<JXRecommendModel> models) {

        // The models are copied in, so later changes to the argument do not alter the rows.
        this.list.clear();
        this.list.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows without clearing them.
     */
    public void addData(List<JXRecommendModel> mapList) {
        this.list.addAll(mapList);
        notifyDataSetChanged();
    }


    public class ViewHolder {

        private TextView title;
        private TextView profession;
        private TextView products;
        private ImageView image;
        private TextView avatarText;
        private TextView relationtag;
        /**
         * The model most recently bound to this row.
         */
        public JXRecommendModel data;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.name);
            profession = (TextView) view.findViewById(R.id.profession);
            products = (TextView) view.findViewById(R.id.products);
            image = (ImageView) view.findViewById(R.id.head_image);
            avatarText = (TextView) view.findViewById(R.id.avatar_text);
            relationtag = (TextView) view.findViewById(R.id.relationtag);

        }


        public void update(JXRecommendModel model) {

            this.data = model;
            String avatarStr = model.getPhoto();

            // These null checks write an empty string so a recycled row never keeps text from the
            // previous person.
            if (model.getNickname() != null) {
                title.setText(model.getNickname());
            } else {
                title.setText("");
            }
            String temp = model.getCname();
            profession.setText(temp);

            if (model.getRelationtag() != null) {
                relationtag.setText(model.getRelationtag());
            } else {
                relationtag.setText("");
            }

            if (model.getRelationvalue() != null) {
                // Values longer than 14 characters are cut to the first 14 plus "...": a
                // 20-character value becomes 17 characters, while one of exactly 14 is shown
                // whole.
                products.setText(model.getRelationvalue().length() > 14 ? (model.getRelationvalue().substring(0, 14) + "...") : model.getRelationvalue());
            } else {
                products.setText("");
            }


            if (TextUtils.isEmpty(avatarStr)) {
                // Both views are set in each branch since a recycled row may be showing the other
                // avatar form.
                avatarText.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.getNickname())) {
                    // Keeps only the final character of the nickname. An empty nickname clears
                    // the text.
                    avatarText.setText(model.getNickname().substring(model.getNickname().length() - 1));
                } else {
                    avatarText.setText("");
                }
                // The background is chosen by AvatarUtil from the user id.
                avatarText.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarId(model.getUserid()));
            } else {
                avatarText.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                imageLoader.displayImage(avatarStr, image, avatarOptions);
            }

        }

    }
}
