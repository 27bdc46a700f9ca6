/*
 * Centred dialog, 80 percent of the display width, offering three choices that report "1", "2" or
 * "3" through callBack. Every constructor builds the dialog at once, running initData, then
 * initViews and then initAction, so the views exist before show is called. Each choice uses a
 * touch listener: pressing highlights it, and releasing restores its look, dismisses the dialog
 * and then reports the choice.
 */
package com.weltania.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;

import netlib.util.PhoneUtil;

public class FirstAddLableDialog extends Dialog {

    private Context mContext;
    private ImageView dismiss;
    private TextView upStream;
    private TextView downStream;
    private TextView compete;
    private callBack listener;

    /**
     * cancelable and cancelListener are not passed on; as with the theme argument of the next
     * constructor, the dialog always uses R.style.my_dialog.
     */
    public FirstAddLableDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.my_dialog);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public FirstAddLableDialog(Context context, int theme) {
        super(context, R.style.my_dialog);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public FirstAddLableDialog(Context context) {
        super(context, R.style.my_dialog);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {

    }

    private void initViews() {
        // The content is set inside the constructor, so findViewById below already finds the
        // layout's views.
        setContentView(R.layout.first_add_lable_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80 percent of the display width, truncated to int; for example, a display
        // width of 1080 gives 864.
        lp.width = (int) (PhoneUtil.getDisplayWidth(mContext) * 0.8);
        window.setGravity(Gravity.CENTER);
        // The changed attributes take effect only once they are set back on the window.
        window.setAttributes(lp);
        dismiss = (ImageView) findViewById(R.id.dialog_dissmiss);
        upStream = (TextView) findViewById(R.id.dialog_upstream);
        downStream = (TextView) findViewById(R.id.dialog_downstream);
        compete = (TextView) findViewById(R.id.dialog_compete);
    }

    private void initAction() {
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The handler returns true for every event, consuming the whole gesture, so no click
        // handling runs on this view. ACTION_MOVE is ignored.
        upStream.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        upStream.setTextColor(Color.WHITE);
                        upStream.setBackgroundResource(R.drawable.background_selected);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        upStream.setTextColor(0xff018BE6);
                        upStream.setBackgroundResource(R.drawable.background_normal);
                        // The dialog is dismissed before the listener runs, and a missing listener
                        // is skipped.
                        dismiss();
                        if (listener != null) {
                            // Upstream reports the string "1", not a number; the other two choices
                            // report "2" and "3".
                            listener.onClick("1");
                        }
                        break;
                }
                return true;
            }
        });

        downStream.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downStream.setTextColor(Color.WHITE);
                        downStream.setBackgroundResource(R.drawable.background_selected);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        downStream.setTextColor(0xff018BE6);
                        downStream.setBackgroundResource(R.drawable.background_normal);
                        dismiss();
                        if (listener != null) {
                            listener.onClick("2");
                        }
                        break;
                }
                return true;
            }
        });

        compete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compete.setTextColor(Color.WHITE);
                        compete.setBackgroundResource(R.drawable.background_selected);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        compete.setTextColor(0xff018BE6);
                        compete.setBackgroundResource(R.drawable.background_normal);
                        dismiss();
                        if (listener != null) {
                            listener.onClick("3");
                        }
                        break;
                }
                return true;
            }
        });

    }

    public void setListener(callBack listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen option as the string "1", "2" or "3".
     */
    public interface callBack {
        void onClick(String value);
    }

}
