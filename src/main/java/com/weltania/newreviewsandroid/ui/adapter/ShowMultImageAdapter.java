/*
 * Shows a post's images in a grid of cells, each loaded by Universal Image Loader with
 * img_default_list as the placeholder. refresh copies the given images into the adapter's list and
 * calls notifyDataSetChanged. getView reuses convertView and its tagged ShareImageViewHolder,
 * which sizes its ImageView once when created and rebinds the image and tap listener on each
 * updateView. Tapping a cell opens BigImageAcitivity with the non-empty URLs of the whole list and
 * the tapped index.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltania.chat.ui.activity.BigImageAcitivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.ShowImageModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;

public class ShowMultImageAdapter extends BaseAdapter {
    private Context mContext;

    private List<ShowImageModel> list;

    /**
     * Shared by every cell: a placeholder for loading, empty URI and failure, plain display, and
     * memory and disk caching.
     */
    private DisplayImageOptions sharePicOptions;




    public ShowMultImageAdapter(Context context) {
        mContext = context;

        list = new ArrayList<ShowImageModel>();

        sharePicOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_list)
                .showImageForEmptyUri
                        (R.drawable.img_default_list)
                .showImageOnFail(R.drawable.img_default_list)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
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
        // The position is the id, so ids are not stable across refresh.
        return i;
    }

    @Override
    public View getView(int i, View convertView,  ViewGroup viewGroup) {
        ShareImageViewHolder holder = null;
        // A layout is inflated and sized only for cells that have no recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_share_mulity_image,null);
            holder = new ShareImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareImageViewHolder) convertView.getTag();
        }

        holder.updateView(i);
        return convertView;
    }

    /**
     * Replaces all images; data must not be null.
     */
    public void refresh(List<ShowImageModel> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public class ShareImageViewHolder {
        private ImageView mShareImage;
        /**
         * Each cell is a third of PhoneUtil.getDisplayWidth wide and that width minus dip2px(10)
         * high, with dip2px(1) margins on all four sides; for a reported width of 1080, the cell
         * is 360 wide.
         */
        public ShareImageViewHolder(View itemView) {
            mShareImage = (ImageView) itemView.findViewById(R.id.share_mulity_image);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PhoneUtil. getDisplayWidth(mContext) / 3, PhoneUtil.getDisplayWidth(mContext) / 3 - PhoneUtil.dip2px(mContext,10));
            // The cast holds because RelativeLayout.LayoutParams is a MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.leftMargin = PhoneUtil.dip2px(mContext,1);
            lp.rightMargin = PhoneUtil.dip2px(mContext,1);
            lp.topMargin = PhoneUtil.dip2px(mContext,1);
            lp.bottomMargin = PhoneUtil.dip2px(mContext,1);
            mShareImage.setLayoutParams(lp);
        }

        public void updateView(final int i) {
            final ShowImageModel model = list.get(i);
            ImageLoader.getInstance().displayImage(model.getImage(), mShareImage, sharePicOptions);
            mShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BigImageAcitivity.class);
                    ArrayList<String> images = new ArrayList<>();
                    // Reads the adapter's list when tapped, so the viewer gets the images from the
                    // latest refresh, without the empty URLs.
                    for (ShowImageModel showImageModel : list) {
                        if (!TextUtils.isEmpty(showImageModel.getImage())) {
                            images.add(showImageModel.getImage());
                        }
                    }
                    intent.putStringArrayListExtra("image",images);
                    // Index of the tapped cell in the adapter's list.
                    intent.putExtra("position",i);
                    mContext.startActivity(intent);
                }
            });
        }

    }

}
