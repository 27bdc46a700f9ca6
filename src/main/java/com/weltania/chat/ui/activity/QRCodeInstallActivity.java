/*
 * Static screen that inflates the QR-code install layout and sets its title from a string
 * resource.
 */
package com.weltania.chat.ui.activity;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

public class QRCodeInstallActivity extends BaseWeltaniaActivity{

    private BackAndRightTextTitleView titleView;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_qrcode_install);
        titleView = (BackAndRightTextTitleView)findViewById(R.id.qr_code_titleView);
        titleView.setTitle(R.string.qr_code_install);
    }

    /**
     * Left empty because this screen binds no listeners.
     */
    @Override
    protected void initWidgetActions() {

    }
}
