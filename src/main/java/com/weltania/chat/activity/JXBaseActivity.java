/*
 * Base screen that supplies a shared title bar with left, right and confirm (chooseOKbtn) controls
 * plus a frame into which subclasses inflate their own layout. Subclasses call super.onCreate
 * first, then BaseSetContentView, then a setTitle overload, which sets the title text and the
 * buttons' visibility and listeners. The left button finishes the screen through leftClickEvent,
 * while rightClickEvent does nothing unless overridden. Touch dispatch hides the soft keyboard
 * when a press lands outside the focused EditText.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.chat.R;

public class JXBaseActivity extends Activity{

    private FrameLayout llcontent = null;

    private boolean isShowLog = true;

    /**
     * Looked up once in onCreate; every setTitle overload dereferences them, so those must run
     * after onCreate.
     */
    private View lview, rview, chooseOKbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title feature is requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jxbase);

        lview = findViewById(R.id.title_leftbtn);
        rview = findViewById(R.id.title_rightbtn);
        chooseOKbtn = findViewById(R.id.chooseOKbtn);
    }

    /**
     * msgType 0 goes to Logcat under tag "TAG", any other value to standard output; nothing is
     * printed when isShowLog is false.
     */
    public void log(int msgType, String tag, String msg) {
        if (isShowLog) {
            if (msgType == 0) {
                Log.d("TAG", tag + "===" + msg);
            } else {
                System.out.println(tag + "==" + msg);
            }
        }
    }

    public void  BaseSetContentView(int layoutResID) {
        llcontent = (FrameLayout) findViewById(R.id.llcontent);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and appended to llcontent, so calling this twice stacks both
        // layouts in the frame.
        View layout = inflater.inflate(layoutResID, null);
        llcontent.addView(layout);
    }

    /**
     * 同 BaseSetContentView(int)，参数 i 未使用
     *
     * @param layoutResID
     */
    public void  BaseSetContentView(int layoutResID, int i) {
        BaseSetContentView(layoutResID);
    }

    public void setTitle(int resid, boolean showleft, boolean showright) {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(resid);
        setTitleBntsVisiable(showleft, showright);
    }

    /**
     * A hidden button is set INVISIBLE, so it keeps its space in the title bar.
     */
    public void setTitleBntsVisiable(boolean showleft, boolean showright) {

        if (showleft) {
            lview.setVisibility(View.VISIBLE);
            lview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    leftClickEvent();
                }
            });
        } else
            lview.setVisibility(View.INVISIBLE);

        if (showright) {
            rview.setVisibility(View.VISIBLE);
            rview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rightClickEvent();
                }
            });
        } else
            rview.setVisibility(View.INVISIBLE);
    }

    public void setTitleLeftBtnBg(int id) {
        lview.setBackgroundResource(id);
    }

    public void setTitle(int resid, boolean showleft,
                         final View.OnClickListener rightOnclick) {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(resid);
        // The right button is forced visible, and rightOnclick then replaces the listener just
        // installed, so rightClickEvent is not called with this overload.
        setTitleBntsVisiable(showleft, true);
        rview.setOnClickListener(rightOnclick);
    }

    public void setTitle(int resid, boolean showleft,
                         final View.OnClickListener rightOnclick, String rightStr) {
        // rview is cast to TextView, so the title_rightbtn view must be one; background colour 0
        // is transparent.
        setTitle(resid, showleft, rightOnclick);
        ((TextView)rview).setText(rightStr);
        rview.setBackgroundColor(0);
    }

    public void setTitle(int resid, boolean showleft,
                         final View.OnClickListener rightOnclick, String rightStr,
                         final View.OnClickListener OnclickChoose, String chooseStr, boolean showChooseText) {
        setTitle(resid, showleft, rightOnclick, rightStr);
        // chooseOKbtn is also cast to TextView; unlike the title buttons it becomes GONE when
        // hidden.
        chooseOKbtn.setOnClickListener(OnclickChoose);
        ((TextView)chooseOKbtn).setText(chooseStr);
        if (showChooseText)
            chooseOKbtn.setVisibility(View.VISIBLE);
        else
            chooseOKbtn.setVisibility(View.GONE);
    }

    public void setTitle(int resid, boolean showleft,
                         final View.OnClickListener rightOnclick, int backSrc) {
        setTitle(resid, showleft, rightOnclick);
        // Applied after setTitle, so backSrc replaces any earlier background on the right button.
        rview.setBackgroundResource(backSrc);
    }

    public void leftClickEvent() {
        this.finish();
    }

    public void rightClickEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 以下是自动隐藏输入法键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts a keyboard check; it is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The token comes from the focused EditText, which isShouldHideInput has
                    // already checked is non-null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, falling back to onTouchEvent if unhandled.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch is outside its window rectangle with
     * strict bounds. Example: an EditText at left 100, top 200, 300 wide and 80 high covers x
     * 100–400 and y 200–280; a touch at (50, 250) returns true, and a touch exactly at x 100 also
     * counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
