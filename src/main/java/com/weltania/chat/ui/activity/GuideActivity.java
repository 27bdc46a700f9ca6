/*
 * Runs a first-launch guide whose pages turn every PAGE_TIME milliseconds or by swiping, and which
 * ends with the start button. initViews binds the pager and the button. initWidgetActions then
 * installs an adapter that builds one centered text page per string resource, ties the button's
 * visibility to the last page and posts the first timer tick. The nextPage runnable reposts itself
 * after each advance. On the last page it clicks the button itself, which stores the seen flag,
 * stops the timer and moves on to the next screen.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * 首次启动引导页: a few pages that turn by themselves (or by swiping); the start button on the
 * last page, or the last page's time running out, stores that the guide was seen
 * (SplashActivity's "first_pref"/"isFirstIn") and opens StartPageActivity.
 */
public class GuideActivity extends BaseWeltaniaActivity {

    /**
     * The preference file and key under which the guide being seen is stored as false.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private static final String KEY_FIRST_IN = "isFirstIn";

    /**
     * The page count is this array's length, so adding a string adds a page and also moves the
     * point where the button shows and the timer stops.
     */
    private static final int[] PAGE_TEXTS = {R.string.guide_page_one, R.string.guide_page_two,
            R.string.guide_page_three};

    /**
     * How long each page stays before the next one shows.
     */
    private static final int PAGE_TIME = 2000;

    private ViewPager viewPager;
    private Button startButton;
    private final Handler handler = new Handler();
    /**
     * With three pages the ticks land at 2 s (page 0 to 1), 4 s (1 to 2) and 6 s, when page 2 is
     * the last and the button is clicked.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // It reads the current item, so a swipe shifts the schedule: swiping to the last page
            // makes the next tick finish the guide.
            if (viewPager.getCurrentItem() < PAGE_TEXTS.length - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, PAGE_TIME);
            } else {
                // performClick runs the click listener even while the button is hidden, so the
                // timer and a tap share one exit path.
                startButton.performClick();
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        startButton = (Button) findViewById(R.id.guide_start);
    }

    @Override
    protected void initWidgetActions() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is enough
                // here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setText(PAGE_TEXTS[position]);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instantiateItem added, so the pager can drop pages it no
                // longer keeps.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                startButton.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected is not called for the first page, so the starting visibility is set here;
        // with a single page the button shows at once.
        startButton.setVisibility(PAGE_TEXTS.length == 1 ? View.VISIBLE : View.GONE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                // commit writes the flag before the next screen starts.
                preferences.edit().putBoolean(KEY_FIRST_IN, false).commit();
                // Drops a pending tick so a tap on the last page cannot be followed by a second
                // timer-driven click.
                handler.removeCallbacks(nextPage);
                startActivity(new Intent(GuideActivity.this, StartPageActivity.class));
                finish();
            }
        });
        // Starts the tick chain, one page time after the pager is set up.
        handler.postDelayed(nextPage, PAGE_TIME);
    }

    @Override
    protected void onDestroy() {
        // A pending tick would otherwise run after destruction and touch the pager and button.
        handler.removeCallbacks(nextPage);
        super.onDestroy();
    }
}
