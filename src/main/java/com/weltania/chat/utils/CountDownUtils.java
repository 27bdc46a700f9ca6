package com.weltania.chat.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * Countdown on the "get verification code" button: while it runs the button is disabled and
 * shows the seconds left; at the end it gets its former text back and is enabled again.
 */
public class CountDownUtils extends CountDownTimer {

    private TextView textView;
    private CharSequence originalText;

    public CountDownUtils(int millisInFuture, int countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(textView.getContext().getString(R.string.count_down_resend,
                (int) ((millisUntilFinished + 999) / 1000)));
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(true);
    }
}
