/*
 * Shows an evaluation screen with two image choices that each open a feedback screen. The good
 * image opens ChatSuggetActivity and the not-good image opens ChatAppraiseActivity, each with a
 * "type" extra. No data is loaded and updateView only defers to the base class.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

/**
 * 为我们评价布局
 */
public class ForOurEvaluationLogoActivit extends BaseWeltaniaActivity {
    private BackAndRightTextTitleView titleView;
    private ImageView good_buju,notgood_buju;
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.for_our_evaluationlogo);
        titleView = (BackAndRightTextTitleView)findViewById(R.id.titleView);
        titleView.setTitle(R.string.for_us_evaluate);
        good_buju = (ImageView)findViewById(R.id.good_buju);
        notgood_buju = (ImageView)findViewById(R.id.notgood_buju);
    }

    @Override
    protected void initWidgetActions() {
        good_buju.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 进去夸夸吧界面
                Intent intent = new Intent(ForOurEvaluationLogoActivit.this,ChatSuggetActivity.class);
                // The type is passed as the string "0", not as an int, so the receiver must read
                // it as a string extra.
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        notgood_buju.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 进去吐槽吧界面
                Intent intent = new Intent(ForOurEvaluationLogoActivit.this,ChatAppraiseActivity.class);
                // The string "1" marks this path, as opposed to "0" on the other image.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
    }
}
