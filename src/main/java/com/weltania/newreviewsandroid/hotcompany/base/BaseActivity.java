/*
 * Base screen that builds its presenter and model and offers one shared loading dialog. onCreate
 * sets the layout from getLayoutId, fills mPresenter and mModel from TUtil.getT with indexes 0 and
 * 1, and prepares the dialog. Only then does it call initView and initPresenter, so both hooks can
 * use the layout, the two fields and the dialog.
 */
package com.weltania.newreviewsandroid.hotcompany.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.newreviewsandroid.R;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    public T mPresenter;
    public E mModel;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // Runs before initView, so subclass setup can already call showLoadDialog. Because of the
        // null check, a second call keeps the existing dialog.
        initDialog();
        initView();
        initPresenter();
    }

    protected void initDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.my_dialog);

            loadingDialog.setCancelable(true);
            // Returns true for every key, so no key pressed while the dialog shows reaches the
            // activity; back cancels the dialog.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }

                    }
                    return true;
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);
        }

    }

    protected void showLoadDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadDialog() {
        Log.e("tag", "hideLoadDialog");
        // Cancels only while showing, so a call with no dialog up does nothing beyond the log
        // line.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    /**
     * 获得布局id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化presenter
     */
    public abstract void initPresenter();

}
