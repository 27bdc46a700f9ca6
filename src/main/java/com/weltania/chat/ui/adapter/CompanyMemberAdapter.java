/*
 * Shows company members in a list, each row with an avatar, display name, job and company name.
 * refresh replaces the contents and addAllData appends, both copying into the adapter's own list
 * and redrawing. When a member has no picture the row shows a text avatar built from the name on a
 * background chosen by member id; otherwise the picture is loaded through the shared ImageLoader.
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
import com.weltania.chat.service.model.OtherPeopleModel;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CompanyMemberAdapter extends BaseAdapter {

    private List<OtherPeopleModel> mlist;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;

    private Context mContext;

    public CompanyMemberAdapter(Context context) {


        mContext = context;

        mlist = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The team drawable stands in while loading, for an empty address and on failure; images
        // are cached in memory and on disk and drawn with corners rounded at radius 10.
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

    public void refresh(List<OtherPeopleModel> list){

        this.mlist.clear();
        this.mlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows without clearing them.
     */
    public void addAllData(List<OtherPeopleModel> list){

        this.mlist.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed; otherwise the holder saved in
        // its tag is reused, avoiding repeated findViewById calls.
        if (view == null){
            view = inflater.inflate(R.layout.company_otherpeople_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        OtherPeopleModel model = mlist.get(position);
        holder.update(model);

        return view;
    }


    public class ViewHolder{

        private ImageView avatarImage;
        private TextView avatar_text;
        private TextView name;
        private TextView job;
        private  TextView companyname;


        /**
         * The member last bound to this row, replaced on each update.
         */
        public OtherPeopleModel model;


        public ViewHolder(View convertview){

            avatarImage = (ImageView) convertview.findViewById(R.id.head_image);
            avatar_text = (TextView) convertview.findViewById(R.id.avatar_text);
            name = (TextView) convertview.findViewById(R.id.name);
            job = (TextView) convertview.findViewById(R.id.jobposition);
            companyname = (TextView) convertview.findViewById(R.id.companyname);

        }

        public void update(OtherPeopleModel model){

            this.model = model;

            if (TextUtils.isEmpty(model.getMemberpic())){
                // Visibility is set on both views in each branch because a recycled row may still
                // show the other avatar form.
                avatar_text.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.getMembername())) {
                    // Keeps only the final character, e.g. "Anna" shows "a". With an empty name
                    // the text is cleared.
                    avatar_text.setText(model.getMembername().substring(model.getMembername().length() - 1));
                } else {
                    avatar_text.setText("");
                }
                // The background is chosen by AvatarUtil from the member id alone.
                avatar_text.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarId(model.getMemberid()));
            }else{
                avatar_text.setVisibility(View.GONE);
                avatarImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(model.getMemberpic(),avatarImage,avatarOptions);
            }

            // These three fields are set on every bind so no text from a previously shown member
            // remains.
            name.setText(model.getShowname());
            job.setText(model.getMemberjob());
            companyname.setText(model.getCompanyname());
        }

    }
}
