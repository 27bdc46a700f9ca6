/*
 * Full-screen pager of images whose paths arrive in the IMAGE extra, starting at the POSITION
 * page. When CANDELETE is set, each page shows a delete button that removes that image and records
 * its index. The back key, a tap on the photo, or deleting the last image returns the recorded
 * indices under "delete" with RESULT_OK. Indices are recorded against the list as it stood at each
 * deletion: with [a, b, c], deleting page 0 twice records [0, 0] and removes a, then b.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltania.chat.R;
import com.weltania.chat.widget.photoview.PhotoView;
import com.weltania.chat.widget.photoview.PhotoViewAttacher;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 显示大图的页面
 */
public class BigImageAcitivity extends BaseWeltaniaActivity {

    private ViewPager imagePager;

    private ArrayList<String> list;

    private CustomAdapter adapter;

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;

    private PhotoView popView;

    private int position;

    public static final String IMAGE = "image";
    public static final String POSITION = "position";
    public static final String CANDELETE = "candelete";

    private ShowdDetailItemModel model;

    private boolean canDelete;


    private ArrayList<Integer> deleteCount;
    /**
     * Initialised in the constructor so deletions can be recorded from the first page onwards.
     */
    public BigImageAcitivity(){
        deleteCount = new ArrayList<Integer>();
    }



    @Override
    protected void initData() {
        list = new ArrayList<String>();
        list = getIntent().getStringArrayListExtra(IMAGE);
        // -1 means no starting page was given, so the pager stays on the first image.
        position = getIntent().getIntExtra(POSITION, -1);
        canDelete = getIntent().getBooleanExtra(CANDELETE, false);
        // A missing extra leaves an empty pager instead of a null list.
        if (list == null) {
            list = new ArrayList<String>();
        }
        imageLoader = ImageLoader.getInstance();
        // The team drawable stands in while loading, for an empty URI and on failure; results are
        // cached in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show_big_image);

        imagePager = (ViewPager) findViewById(R.id.image_pager);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The deletions are stored as the result before onBackPressed closes the page;
        // super.onKeyUp still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            intent.putIntegerArrayListExtra("delete", deleteCount);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void initWidgetActions() {
        adapter = new CustomAdapter();
        imagePager.setAdapter(adapter);
        // A position outside the list is ignored; for example, 5 with three images stays on the
        // first page.
        if (position != -1 && position < adapter.getCount()) {
            imagePager.setCurrentItem(position, false);
        }
    }


    class CustomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE while images remain makes notifyDataSetChanged rebuild every
         * page. Each rebuilt delete button then gets a tag matching its new index after a removal.
         */
        @Override
        public int getItemPosition(Object object) {
            if (getCount() > 0)
                return POSITION_NONE;
            return super.getItemPosition(object);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
            final ImageView delete = (ImageView) view.findViewById(R.id.delete_image);
            if (canDelete) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
            // The tag stores this page's index for the click handler to read back.
            delete.setTag(position);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer position = (Integer)v.getTag();
                    if (position != null) {
                        // Unboxing to int calls remove(int index), which drops the entry at that
                        // position rather than searching the list for an equal Integer.
                        list.remove((int)position);
                        deleteCount.add(position);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            Intent intent = getIntent();
                            intent.putIntegerArrayListExtra("delete", deleteCount);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });

            // popView is overwritten by each page built, so it refers to the most recently created
            // page, not necessarily the visible one.
            popView = (PhotoView) view.findViewById(R.id.image);
            popView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Intent intent = getIntent();
                    intent.putIntegerArrayListExtra("delete", deleteCount);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            String url = list.get(position);
            if (url!=null&&!url.equals("")) {
                Log.e("tag","url1="+url);
                if (url.startsWith("http://") || url.startsWith("https://")){
                    imageLoader.displayImage(url, popView, avatarOptions);
                }else{
                    imageLoader.displayImage("file://" + url, popView, avatarOptions);
                }
            } else {
                Log.e("tag","url2="+url);
                imageLoader.displayImage("drawable://" + R.drawable.team, popView, avatarOptions);
            }

            // The inflated view is both added to the pager and returned as its key, which
            // isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }
    }
}
