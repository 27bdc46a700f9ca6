/*
 * Builds two fixed pages of third-party login buttons for a ViewPager and reports which button was
 * tapped as an integer code. The constructor inflates the same grid layout twice, fills in icons
 * and labels, and wires each cell's click to one of the public code constants. It then stores both
 * pages in mlist. The pager adds and removes those same two View objects by position, so each page
 * is created once and reused for the adapter's lifetime. A single OnItemCLickListener, set at any
 * time through setOnItemCLickLister, receives the codes; until one is set, taps on cells that
 * carry a code do nothing.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;

import java.util.ArrayList;
import java.util.List;

public class LoginPagerAdapter extends PagerAdapter{

    /**
     * Holds exactly the two pages built in the constructor, in page order; getCount,
     * instantiateItem and destroyItem all index into it by pager position.
     */
    private List<View> mlist;

    /**
     * Values passed to OnItemCLickListener.onClick; they are not consecutive, so a receiver must
     * compare against these constants rather than use them as indexes.
     */
    public static final int  WEIXIN_LOGIN=1;
    public static final int  QQ_LOGIN=2;
    public static final int  XINA_LOGIN=4;
    public static final int  RENREN_LOGIN=5;
    public static final int  BAIDU_LOGIN=7;
    public static final int  YIXIN_LOGIN=9;

    private View viewItem1;
    private View viewItem2;

    private LayoutInflater inflater;

    /**
     * Read at click time rather than captured by the handlers, so a listener set after
     * construction still receives taps; null means coded taps are ignored.
     */
    private OnItemCLickListener listener;


    public LoginPagerAdapter(final Context context){
        inflater=  LayoutInflater.from(context);
        mlist=new ArrayList<View>();
        //item1
        viewItem1 = inflater.inflate(R.layout.other_login_viewpager_item,null);
        // The first page fills all four slots of the shared layout; image and text slots 1 to 4
        // sit in the cells item1_layout to item4_layout in the same order.
        ImageView item1_1=(ImageView) viewItem1.findViewById(R.id.other_login_image1);
        ImageView item1_2=(ImageView) viewItem1.findViewById(R.id.other_login_image2);
        ImageView item1_3=(ImageView) viewItem1.findViewById(R.id.other_login_image3);
        ImageView item1_4=(ImageView) viewItem1.findViewById(R.id.other_login_image4);
        item1_1.setImageResource(R.drawable.icon_weixin);
        item1_2.setImageResource(R.drawable.icon_qq);
        item1_3.setImageResource(R.drawable.icon_renren);
        item1_4.setImageResource(R.drawable.icon_baidu);
        TextView item1_text1 =(TextView) viewItem1.findViewById(R.id.other_login_text1);
        TextView item1_text2 =(TextView) viewItem1.findViewById(R.id.other_login_text2);
        TextView item1_text3 =(TextView) viewItem1.findViewById(R.id.other_login_text3);
        TextView item1_text4 =(TextView) viewItem1.findViewById(R.id.other_login_text4);
        item1_text1.setText("微信登录");
        item1_text2.setText("QQ登录");
        item1_text3.setText("人人登录");
        item1_text4.setText("百度登录");

        // Cell order on page one maps to codes 1, 2, 5, 7, matching the icons set above; a tap on
        // the third cell therefore sends 5, not 3.
        viewItem1.findViewById(R.id.item1_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){

                    listener.onClick(WEIXIN_LOGIN);
                }
            }
        });
        viewItem1.findViewById(R.id.item2_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClick(QQ_LOGIN);
                }
            }
        });
        viewItem1.findViewById(R.id.item3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClick(RENREN_LOGIN);
                }
            }
        });
        viewItem1.findViewById(R.id.item4_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClick(BAIDU_LOGIN);
                }
            }
        });
        //item2
        viewItem2 = inflater.inflate(R.layout.other_login_viewpager_item,null);
        // The second page reuses the same layout but shows only two entries: slots 3 and 4 are
        // hidden with GONE.
        ImageView item2_1=(ImageView) viewItem2.findViewById(R.id.other_login_image1);
        ImageView item2_2=(ImageView) viewItem2.findViewById(R.id.other_login_image2);
        ImageView item2_3=(ImageView) viewItem2.findViewById(R.id.other_login_image3);
        ImageView item2_4=(ImageView) viewItem2.findViewById(R.id.other_login_image4);
        item2_1.setImageResource(R.drawable.icon_weibo);
        item2_2.setImageResource(R.drawable.icon_yixin);
        item2_3.setImageResource(R.drawable.icon_xiaomi);
        item2_3.setVisibility(View.GONE);
        item2_4.setVisibility(View.GONE);

        TextView item2_text1 =(TextView) viewItem2.findViewById(R.id.other_login_text1);
        TextView item2_text2 =(TextView) viewItem2.findViewById(R.id.other_login_text2);
        TextView item2_text3 =(TextView) viewItem2.findViewById(R.id.other_login_text3);
        TextView item2_text4 =(TextView) viewItem2.findViewById(R.id.other_login_text4);
        item2_text1.setText("微博登录");
        item2_text2.setText("易信登录");
        item2_text3.setText("小米登录");
        item2_text3.setVisibility(View.GONE);
        item2_text4.setVisibility(View.GONE);


        // Page two's first two cells send codes 4 and 9, paired with the icon_weibo and icon_yixin
        // images set above.
        viewItem2.findViewById(R.id.item1_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClick(XINA_LOGIN);
                }
            }
        });
        viewItem2.findViewById(R.id.item2_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(listener!=null){
                   listener.onClick(YIXIN_LOGIN);
               }
            }
        });
        viewItem2.findViewById(R.id.item3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"功能尚未完成，请持续关注",Toast.LENGTH_LONG).show();
            }
        });

        // Insertion order fixes page order: index 0 is the four-entry page and index 1 is the
        // two-entry page.
        mlist.add(viewItem1);
        mlist.add(viewItem2);
    }


    @Override
    public int getCount() {
        // Always 2 once the constructor has run, since both pages are added there and nothing
        // removes them from mlist.
        return mlist.isEmpty()?0:mlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as the key object, so an identity
        // comparison is enough to match a page to its key.
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; the View stays in mlist so instantiateItem
        // can add the same instance back. This removal must happen first, because addView rejects
        // a child that still has a parent.
        container.removeView(mlist.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the PagerAdapter default, which reports every page as unchanged, so
        // notifyDataSetChanged does not rebuild pages.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mlist.get(position));
        return  mlist.get(position);
    }


    public  interface OnItemCLickListener{
        void  onClick(int loginType);
    }

    /**
     * Replaces any earlier listener; passing null turns coded taps off.
     */
    public  void  setOnItemCLickLister(OnItemCLickListener  listener){
        this.listener=listener;
    }

}
