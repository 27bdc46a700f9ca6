/*
 * Shows a grid of shared images in a RecyclerView, with each cell loading its URL through
 * ImageLoader. refresh replaces the whole list. Each holder sizes its image from the display width
 * when created, so every cell is a third of the screen wide. Tapping an image opens
 * BigImageAcitivity with every non-empty URL in the current list and the tapped position.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ShareMultPicAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ShowImageModel> list;

    public ShareMultPicAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    /**
     * Plain display with no rounding. detail_head is shown while loading, for an empty URI and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions sharePicOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.detail_head)
            .showImageForEmptyUri(R.drawable.detail_head)
            .showImageOnFail(R.drawable.detail_head)
            .displayer(new SimpleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the size of the image comes from the layout params set in
        // the holder constructor.
        return new ShareImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_share_mulity_image, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShareImageViewHolder) {
            ShareImageViewHolder viewHolder = (ShareImageViewHolder) holder;
            viewHolder.updateView(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refresh(List<ShowImageModel> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public class ShareImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mShareImage;
        private RelativeLayout mParent;

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            mShareImage = (ImageView) itemView.findViewById(R.id.share_mulity_image);
            mParent = (RelativeLayout) itemView.findViewById(R.id.share_image_parent);
            // Width is a third of the display width; height is that minus 10dp in pixels. A
            // 1080-pixel display gives cells 360 pixels wide and 360 minus the pixel value of 10dp
            // high, with a 1dp margin on each side.
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDisplayWidth(mContext) / 3,
                    PhoneUtil.getDisplayWidth(mContext) / 3 - PhoneUtil.dip2px(mContext, 10));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.leftMargin = PhoneUtil.dip2px(mContext, 1);
            lp.rightMargin = PhoneUtil.dip2px(mContext, 1);
            lp.topMargin = PhoneUtil.dip2px(mContext, 1);
            lp.bottomMargin = PhoneUtil.dip2px(mContext, 1);
            mShareImage.setLayoutParams(lp);
        }

        public void updateView(final int position) {
            // The click listener captures this model's list position, and it is set again on every
            // bind.
            final ShowImageModel model = list.get(position);
            ImageLoader.getInstance().displayImage(model.getImage(), mShareImage, sharePicOptions);
            mShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BigImageAcitivity.class);
                    ArrayList<String> images = new ArrayList<>();
                    // The URL list is built at click time, so it reflects the adapter's list when
                    // tapped, and empty URLs are left out.
                    for (ShowImageModel imageModel : list) {
                        if (!TextUtils.isEmpty(imageModel.getImage())) {
                            images.add(imageModel.getImage());
                        }
                    }
                    intent.putStringArrayListExtra("image", images);
                    // The position sent is the adapter position of the tapped cell.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
