/*
 * Popup for a sign-in action that shows a sign image, button text, a title and a success label
 * near the top of the screen, and dims the hosting window behind it. Only the single-Context
 * constructor sets mContext and builds the content. The other constructors leave those fields
 * null, so reset, setSignsuccess, setSigned and show need an instance made with that constructor.
 * Clicks on the image and on the button text both go to one SignPopListener. Callers switch the
 * displayed state with setSignsuccess, setSigned and reset.
 */
package com.weltania.chat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.chat.R;

import netlib.util.PhoneUtil;

public class SignPopuWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private TextView signtext;
    private TextView signsuccess;
    private TextView unsigntitle;
    private ImageView unsigned;

    public interface SignPopListener {
        public abstract void click();
    }

    public SignPopuWindow(Context context) {
        super(context);
        mContext = context;
        initPopuWindow(mContext);
    }

    public SignPopuWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignPopuWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SignPopuWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SignPopuWindow() {
    }

    public SignPopuWindow(View contentView) {
        super(contentView);
    }

    public SignPopuWindow(int width, int height) {
        super(width, height);
    }

    public SignPopuWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SignPopuWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private void initPopuWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.sign_pop_window_layout, null);

        unsigned = (ImageView) contentView.findViewById(R.id.do_sign_image);
        signtext = (TextView) contentView.findViewById(R.id.do_sign_text);
        signsuccess = (TextView) contentView.findViewById(R.id.sign_success);
        unsigntitle = (TextView) contentView.findViewById(R.id.sign_title);

        // Both measure specs of 0 mean UNSPECIFIED, so this measures the content at its natural
        // size before it is attached to any window.
        contentView.measure(0,0);
        initWidgetAction();

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置弹出窗体先获得焦点
        this.setFocusable(true);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
    }

    /**
     * The image and the button text share one action, and the listener field is read at click
     * time. It can therefore be registered after construction, and clicks made before that are
     * ignored.
     */
    private void initWidgetAction() {

        signtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.click();
                }
            }
        });

        unsigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.click();
                }
            }
        });
    }

    /**
     * 设置签到成功后内容显示
     */
    public void setSignsuccess(String added) {
        // Changes only the two texts; hiding the sign image is left to setSigned, and reset
        // restores both.
        signtext.setText(mContext.getResources().getString(R.string.signed_pop_button));

        String title = mContext.getResources().getString(R.string.signed_pop_title)
                + added;
        // The combined string must have at least two characters, or the span ranges below fall
        // outside it; for a six-character title, characters 0 to 1 keep normal size and characters
        // 2 to 5 are drawn twice as large.
        SpannableString show = new SpannableString(title);
        // 前两个字符保持原字体大小
        show.setSpan(new RelativeSizeSpan(1.0f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 其余字符放大为两倍
        show.setSpan(new RelativeSizeSpan(2f), 2, show.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        unsigntitle.setText(show);
    }

    /**
     * 重置成初始状态
     */
    public void reset() {
        // Restores the unsigned texts, shows the sign image again and hides the success label,
        // undoing both setSignsuccess and setSigned.
        signtext.setText(mContext.getResources().getString(R.string.unsign_pop_button));
        String title = mContext.getResources().getString(R.string.unsign_pop_title);
        unsigntitle.setText(title);
        unsigned.setVisibility(View.VISIBLE);
        signsuccess.setVisibility(View.GONE);
    }

    /**
     * 显示popupWindow
     */
    public void show(final View parent) {
        // new Handler() binds to the calling thread's Looper, so show must be called from a thread
        // that has one, normally the UI thread; the popup appears about 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Anchored to the top of the parent's window and pushed down by 97 dp, converted
                // to pixels for the device's screen density.
                showAtLocation(parent, Gravity.TOP, 0,
                        PhoneUtil.dip2px(mContext, 97.0f));
                ColorDrawable cd = new ColorDrawable(0x0);
                setBackgroundDrawable(cd);
                // Lowers the whole Activity window's alpha to 0.4 to dim everything behind the
                // popup; the cast requires mContext to be an Activity.
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 0.4f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        }, 100);
    }


    /**
     * Hides only the sign image and leaves all texts unchanged.
     */
    public void setSigned() {
        unsigned.setVisibility(View.GONE);
    }

    private SignPopListener listener;

    public void setSignPopListener(SignPopListener listener) {
        this.listener = listener;
    }
}
