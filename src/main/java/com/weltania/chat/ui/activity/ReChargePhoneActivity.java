/*
 * Lets the user exchange points for the gift given by the "giftid" extra by entering a phone
 * number and a name. Submitting checks both fields, then a dialog states the cost taken from
 * "goodsvalue". Confirming it sends the exchange request with mode 0, and updateView passes the
 * result to dealLoadMode. Status 0 stores the new point balance in two preference stores, swaps
 * the form for the success panel and posts an IntegralChangedEvent. Status 1 shows the failure
 * panel, and status 2 only shows a toast. The title's back action and the buttons on both panels
 * all finish with RESULT_OK.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ExchangeGoodsModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.ExchangeGoodsHelper;
import com.weltania.chat.service.sharedPreferences.IntegralSharedPreference;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.event.IntegralChangedEvent;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;
import netlib.util.KeyBoardUtil;

public class ReChargePhoneActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    private LinearLayout unExchanged;
    private LinearLayout exchanged;
    private LinearLayout exchageFail;
    private EditText phone;
    private EditText name;
    private Button submit;
    private PublicDialog dialog;
    private IntegralSharedPreference integralSharedPreference;

    private String goodsvalue;
    /**
     * -1 when the extra is missing; it is sent to the server unchanged.
     */
    private int giftid;

    private Button exchangeSuccessBt;
    private Button exchageFailBt;
    private TextView congratulations;
    private TextView comment;
    private ExchangeGoodsHelper exchangeGoodsHelper;

    private RightImageTitleView titleView;

    @Override
    protected void initData() {
        super.initData();
        goodsvalue = getIntent().getStringExtra("goodsvalue");
        giftid = getIntent().getIntExtra("giftid", -1);
        exchangeGoodsHelper = new ExchangeGoodsHelper(context);
        // Must exist before initWidgetActions attaches its listener to it.
        dialog = new PublicDialog(context, R.style.my_dialog);
        integralSharedPreference = new IntegralSharedPreference(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.recharge_phone_layout);
        titleView = (RightImageTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.integral_exchange);
        titleView.setLeftVisiable(true);
        unExchanged = (LinearLayout) findViewById(R.id.before_exchange);
        exchanged = (LinearLayout) findViewById(R.id.exchange_success_layout);
        exchageFail = (LinearLayout) findViewById(R.id.exchange_fail_layout);
        phone = (EditText) findViewById(R.id.recharge_phonenumber);
        name = (EditText) findViewById(R.id.recharge_name);
        submit = (Button) findViewById(R.id.recharge_submit);
        exchangeSuccessBt = (Button) findViewById(R.id.exchange_scan_goods);
        exchageFailBt = (Button) findViewById(R.id.exchange_fail_scan_goods);
        congratulations = (TextView) findViewById(R.id.exchange_goods_success);
        comment = (TextView) findViewById(R.id.exchange_success_comment);
    }

    @Override
    protected void initWidgetActions() {

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String phonenumber = phone.getText().toString();
                String chargename = name.getText().toString();
                // Accepts any non-empty text of at most 11 characters; a 12-character entry is
                // rejected, and a shorter one passes.
                if (TextUtils.isEmpty(phonenumber) || phonenumber.length() > 11) {
                    KeyBoardUtil.hideSoftKeyboard(context);
                    Toast.makeText(context, R.string.input_proper_number, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(chargename)) {
                    KeyBoardUtil.hideSoftKeyboard(context);
                    Toast.makeText(context, R.string.input_proper_name, Toast.LENGTH_SHORT).show();
                } else {
                    // The prompt is built as the consume_integral text, then the goods value, then
                    // the exchange_goods text.
                    String msg = context.getResources().getString(R.string.consume_integral) + goodsvalue + context.getResources().getString(R.string.exchange_goods);
                    dialog.setText(msg, "");
                    dialog.setMessageVisiblity(false);
                    dialog.setButtonText(context.getResources().getString(R.string.cancle_exchange), context.getResources().getString(R.string.submit_exchange));
                    dialog.show();
                }
            }


        });

        // The left button only dismisses; the right button confirms and starts the request.
        dialog.setListener(new PublicDialog.callBack() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                ReChargePhoneActivity.this.dialog.dismiss();
                // Reads the fields again at confirm time; mode 0 is the value that updateView and
                // dealLoadMode expect.
                exchangeGoodsHelper.update(WeltaniaChat.getuserid(), phone.getText().toString(), name.getText().toString(), giftid);
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, exchangeGoodsHelper);
                dataPool.execute(asyncTask, 0);
            }
        });

        titleView.setLeftClickListener(new RightImageTitleView.LeftClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result is RESULT_OK with an empty intent whether or not an exchange
                // happened, so the caller cannot tell the outcome from the result code.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        exchangeSuccessBt.setOnClickListener(new FinishWithOkListener());
        exchageFailBt.setOnClickListener(new FinishWithOkListener());
    }

    /**
     * Shared by the success and failure panels' buttons so that both leave the screen the same way
     * as the title's back action.
     */
    class FinishWithOkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // A null result or an error leaves the form visible, so the user can submit again.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            return;
        } else if (mode == 0) {
            if (object instanceof ExchangeGoodsModel) {
                dealLoadMode(object);
            }
        }
    }

    private void dealLoadMode(Object object) {
        ExchangeGoodsModel model = (ExchangeGoodsModel) object;
        // A non-zero result shows the server's message; with result 0, the status tells success,
        // failure and too few points apart, and any other status changes nothing.
        if (model.getResult() == 0) {
            if (model.getStatus() == 0) {

                // The balance is kept twice, as a string in the saved user info (350 becomes
                // "350") and as an int in IntegralSharedPreference, and both are updated here.
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                if (userInfoModel != null) {
                    userInfoModel.setIntegral(model.getIntegral() + "");
                    UserInfoSharePreferences.saveUserInfo(userInfoModel, context);
                }

                integralSharedPreference.setIntegral(model.getIntegral());
                unExchanged.setVisibility(View.GONE);
                exchanged.setVisibility(View.VISIBLE);
                IntegralChangedEvent event = new IntegralChangedEvent();
                // Posted after both stores are updated, so subscribers that read the balance see
                // the new value.
                EventBus.getDefault().post(event);

            } else if (model.getStatus() == 1) {
                unExchanged.setVisibility(View.GONE);
                exchageFail.setVisibility(View.VISIBLE);
            } else if (model.getStatus() == 2) {
                // Too few points keeps the form on screen and only shows a toast.
                Toast.makeText(context, R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
