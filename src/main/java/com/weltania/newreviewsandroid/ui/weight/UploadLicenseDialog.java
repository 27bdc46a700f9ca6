/*
 * Offers three choices in a dialog: pick an existing image, take a photo, or cancel. Every choice
 * closes the dialog. The first two then report which one was picked through UploadActionListener,
 * while cancel reports nothing. Each constructor runs initData, initView and initWidgetAction in
 * that order, because the click handlers are attached to views found in the layout that initView
 * sets.
 */
package com.weltania.newreviewsandroid.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;

/**
 * 上传营业执照对话框
 */

public class UploadLicenseDialog extends Dialog {

    private Context mContext;
    private UploadActionListener mActionListener;

    private TextView mSelect;
    private TextView mTakePhoto;
    private TextView mCancle;

    public UploadLicenseDialog(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }

    public UploadLicenseDialog(Context context, int theme) {
        super(context, theme);
        initData(context);
        initView();
        initWidgetAction();
    }

    protected UploadLicenseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initData(context);
        initView();
        initWidgetAction();
    }

    private void initData(Context ctx) {
        mContext = ctx;
    }

    private void initView() {
        setContentView(R.layout.dialog_upload_license);
        mSelect = (TextView) findViewById(R.id.select_existed);
        mTakePhoto = (TextView) findViewById(R.id.take_photo);
        mCancle = (TextView) findViewById(R.id.cancel);
    }

    /**
     * Requires initView to have run first. Otherwise the three fields are null and
     * setOnClickListener throws a NullPointerException.
     */
    private void initWidgetAction() {
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (mActionListener != null) {
                    mActionListener.selectExisted();
                }
            }
        });

        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (mActionListener != null) {
                    mActionListener.takePhoto();
                }
            }
        });
    }

    /**
     * Exactly one of these methods is called per tap on the matching option, after the dialog is
     * dismissed.
     */
    public interface UploadActionListener {
        void selectExisted();
        void takePhoto();
    }

    /**
     * The listener is read at click time and may be null, in which case the two options just close
     * the dialog. A later call replaces the listener for later clicks.
     */
    public void setUploadActionListener(UploadActionListener l) {
        mActionListener = l;
    }
}
