/*
 * Shows a no-connection screen whose try-again button only finishes this activity, returning to
 * the screen beneath it. No connectivity check happens here, so any retry is left to the screen
 * the user returns to.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.view.View;
import android.widget.Button;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;

public class NoInternet extends BaseWeltaniaActivity {
    private Button button;

    @Override
    protected void initViews() {
        setContentView(R.layout.no_internet_contact);
        button = (Button) findViewById(R.id.try_againg);
    }

    @Override
    protected void initWidgetActions() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
