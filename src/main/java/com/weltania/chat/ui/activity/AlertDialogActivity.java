/*
 * Shows a confirmation screen and reports the choice to a caller that started it for a result. It
 * reads its texts and the cancel flag from the starting Intent, then wires two buttons; each
 * button sets a result and finishes.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * 确认对话框。
 * Extras in: "title", "msg", "cancel" (show the cancel button) and "position", which is handed
 * back in the result data. OK answers RESULT_OK, cancel answers RESULT_CANCELED.
 */
public class AlertDialogActivity extends Activity {

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is added: Android rejects requesting a window feature once
        // setContentView has been called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        Intent intent = getIntent();
        // When the caller sent no position this is -1, and OK then hands back -1.
        position = intent.getIntExtra("position", -1);
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        boolean showCancel = intent.getBooleanExtra("cancel", false);

        TextView titleView = (TextView) findViewById(R.id.title);
        // A null or empty title hides the title view instead of leaving an empty line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.alert_message)).setText(msg);

        View cancel = findViewById(R.id.btn_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data Intent is sent here. Leaving with Back also gives RESULT_CANCELED,
                // because that is an Activity's default result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Echoing position lets a caller that opened the dialog for a list row tell which
                // row was confirmed.
                setResult(RESULT_OK, new Intent().putExtra("position", position));
                finish();
            }
        });
    }
}
