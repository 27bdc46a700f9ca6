/*
 * Dialog that offers to move a tag to one of the two other categories or to delete it. The
 * constructor sets the content, sizes the window, finds the three texts and wires them.
 * setShowText should be called before showing, to fill in the texts and the tag being acted on.
 * Each click first dismisses the dialog and then passes to the optional callback either the stored
 * type and tag name or, for delete, the tag view.
 */
package com.weltania.chat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.NewFilterItemModel;

import java.util.List;

import netlib.util.PhoneUtil;

/**
 * 移动到标签dialog
 *
 */
public class MoveTagDialog extends Dialog {
    private Context mContext;
    private TextView moveText1;
    private TextView moveText2;
    private TextView deleteText;
    /**
     * Optional; when it is null, clicks only dismiss the dialog.
     */
    private callback listener;
    /**
     * These defaults are what the callback receives if setShowText was never called: type 0 and an
     * empty tag name, with tagView null.
     */
    private String moveType = "0";
    private String tagName = "";
    private View tagView;

    public MoveTagDialog(Context context) {
        super(context);
        mContext = context;
        initData();
        initView();
        initAction();
    }

    public MoveTagDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initData();
        initView();
        initAction();
    }

    protected MoveTagDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initData();
        initView();
        initAction();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.dialog_move_tag);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is 80% of the display width and the window is centered; for example, a
        // 1080-pixel-wide display gives 864 pixels.
        lp.width = (int) (PhoneUtil.getDisplayWidth(mContext) * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        moveText1 = (TextView) findViewById(R.id.text_move1);
        moveText2 = (TextView) findViewById(R.id.text_move2);
        deleteText = (TextView) findViewById(R.id.text_delete);

    }

    private void initAction() {
        moveText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.clickFirst(moveType, tagName);
                }
            }
        });

        moveText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickSeconde(moveType, tagName);
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickDelete(tagView);
                }
            }
        });

    }

    public interface callback {
        void clickFirst(String type, String tagName);

        void clickSeconde(String type, String tagName);

        void clickDelete(View tagView);
    }

    public void setListener(callback listener) {
        this.listener = listener;
    }

    /**
     * 根据当前类型显示可移至的另外两个标签
     */
    public void setShowText(String type, List<NewFilterItemModel> labels, String tagName, View tagView) {
        // Types 1, 2 and 3 each stand for one of the first three labels, and the two texts offer
        // the other two; for type 2, for example, they name labels 0 and 2. The labels list
        // therefore needs at least three entries, type must be non-null because equals is called
        // on it, and any other type leaves the texts unchanged.
        this.moveType = type;
        this.tagName = tagName;
        this.tagView = tagView;
        if (type.equals("1")) {
            moveText1.setText("移至" + labels.get(1).getSortname());
            moveText2.setText("移至" + labels.get(2).getSortname());
        } else if (type.equals("2")) {
            moveText1.setText("移至" + labels.get(0).getSortname());
            moveText2.setText("移至" + labels.get(2).getSortname());
        } else if (type.equals("3")) {
            moveText1.setText("移至" + labels.get(0).getSortname());
            moveText2.setText("移至" + labels.get(1).getSortname());
        }

    }

}
