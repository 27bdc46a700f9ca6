/*
 * Drives a photo grid for publishing: entries with a local path show that file with a delete
 * button, and a trailing placeholder, whose local path and image are both empty, shows the
 * add-photo drawable. addOne swaps the placeholder for a new photo and addSelectModel appends a
 * placeholder again, so addSelectModel has to run once before the first addOne. remove and the
 * delete button drop an entry and restore the placeholder. getList serializes the photos without
 * it.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.ImageModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class PublishShowPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageModel> list;

    private DisplayImageOptions detailImageOptions;

    public PublishShowPhotoAdapter(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null ) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_show_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Holders are reused across rows, so update rebinds the image, the delete visibility and
        // the click listener on every call.
        holder.update(position);

        return convertView;
    }

    /**
     * 添加一条数据
     * @param imageId
     */
    public void addOne(ImageModel imageId){
        // Drops the last entry, taken to be the placeholder; e.g. [A, B, +] becomes [A, B], then
        // [A, B, C], and addSelectModel appends + to give [A, B, C, +].
        list.remove(list.size()-1);
        list.add(imageId);
        addSelectModel();
        notifyDataSetChanged();
    }

    /**
     * 添加select对象
     */
    public void addSelectModel(){
        // Here the placeholder is recognised by its empty image, while ViewHolder.update
        // recognises it by its empty local path; a new placeholder sets both to empty so both
        // checks agree.
        if(list.size()<9 || (list.size() == 9 && list.get(8).getImage().equals(""))){
            ImageModel model = new ImageModel();
            model.setLocal("");
            model.setImage("");
            list.add(model);
        }
    }

    public void remove(int poistion){
        if(poistion<0 || poistion>=list.size()){
            return ;
        }
        list.remove(poistion);
        // A placeholder is appended only when fewer than nine entries remain and the last one has
        // a non-empty image, so an existing trailing placeholder is not doubled; e.g. removing B
        // from [A, B, +] leaves [A, +].
        if(list.size()<9 && !list.get(list.size()-1).getImage().equals("")){
            ImageModel model = new ImageModel();
            model.setLocal("");
            model.setImage("");
            list.add(model);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "" when the list is empty or its first entry has no local path. Otherwise it removes
     * the first entry without a local path from a copy of this list, then serializes the rest.
     */
    public String getList(){
        String json = "";
        if(list.size() != 0
        && !TextUtils.isEmpty(list.get(0).getLocal())){
            // Works on a copy so the placeholder stays in the adapter's list and on screen.
            List<ImageModel> out = new ArrayList<>(list);
            Iterator<ImageModel> it = out.iterator();
            while (it.hasNext()){
                ImageModel im = it.next();
                if(TextUtils.isEmpty(im.getLocal())){
                    out.remove(im);
                    // Breaking right after the remove keeps the iterator from advancing over a
                    // list changed outside it, and removes at most one entry.
                    break;
                }
            }
            json = new Gson().toJson(out);
        }
        return json;
    }

    public class ViewHolder{
        private ImageView imageView,delete;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.img_photo);
            delete = (ImageView)view.findViewById(R.id.delete_image);
            // Enlarges the delete icon's touch area by 10 dp converted to pixels.
            TouchUtil.createTouchDelegate(delete, PhoneUtil.dip2px(mContext,10));
        }

        public void update(final int position) {
            ImageModel imageId = list.get(position);
            if(imageId.getLocal().equals("")){
                delete.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_photo, imageView, detailImageOptions);
            }else {
                delete.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + imageId.getLocal(), imageView, detailImageOptions);
                Log.e("tag","local = "+imageId.getLocal());
            }

            // The listener captures the position at bind time and repeats remove's placeholder
            // rule before redrawing.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    if(list.size()<9 && !list.get(list.size()-1).getImage().equals("")){
                        ImageModel model = new ImageModel();
                        model.setLocal("");
                        model.setImage("");
                        list.add(model);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
