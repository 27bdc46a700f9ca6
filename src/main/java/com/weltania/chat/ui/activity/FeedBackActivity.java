/*
 * Collects a feedback message and an optional contact, shows live remaining-character hints, and
 * submits them with the "type" extra. A successful reply posts a FeedBackCloseEvent on the event
 * bus. This activity's own onEvent receives that event and finishes the screen, so closing goes
 * through the bus rather than a direct finish call. Failure replies leave the screen open.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.FeedBackModel;
import com.weltania.chat.service.net.FeedBackHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.FeedBackCloseEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class FeedBackActivity extends BaseWeltaniaActivity implements  WeltaniaConstant {
    private BackAndRightTextTitleView titleView;
    private Button submit;
    private EditText suggestion;
    private EditText contactway;
    private String fankui;
    private String fangshi;
    /**
     * This field hides the inherited context inside this class; initData points it at this
     * activity, and the empty-input dialog uses it.
     */
    private Context context;
    private FeedBackHelper helper;

    private String type;
    private TextView tiptextopinionNum;
    private TextView tiptextNum;

    @Override
    protected void initData() {
        super.initData();
        helper = new FeedBackHelper(this);
        // Forwarded unchanged as the feedback type in the request.
        type = getIntent().getExtras().getString("type");
        context = this;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.feedback_activity);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.feedback_opinion);
        submit = (Button) findViewById(R.id.submit_button);
        suggestion = (EditText) findViewById(R.id.write_opinion);
        contactway = (EditText) findViewById(R.id.relation_way);
        tiptextopinionNum = (TextView) findViewById(R.id.tiptextopinionNum);
        tiptextNum = (TextView) findViewById(R.id.tiptextNum);
    }

    @Override
    protected void initWidgetActions() {
        suggestion.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only updates the hint text. For example, 37 characters give "还可输入63字", and 100
                // or more switch to the limit message.
                if(s.length()<100){
                    tiptextopinionNum.setText("还可输入"+(100-s.length())+"字");
                }else{
                    tiptextopinionNum.setText("已达输入上限，无法继续输入");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contactway.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same hint logic with a limit of 25; at 25 characters the limit message appears.
                if(s.length()<25){
                    tiptextNum.setText("还可输入"+(25-s.length())+"字");
                }else{
                    tiptextNum.setText("已达输入上限，无法继续输入");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                fankui = suggestion.getText().toString();
                fangshi = contactway.getText().toString();
                // Checks the untrimmed length, so whitespace-only feedback passes; the contact
                // field may be left empty.
                if(fankui.length()==0){
                    WeltaniaUtils.showSimpleDialog(FeedBackActivity.this.context, "请你留下你宝贵的意见");
                    return;
                }

                // Reads the fields again rather than fankui and fangshi, which hold the same text
                // at this point.
                helper.update(WeltaniaChat.getuserid(), type, suggestion.getText().toString(), contactway.getText().toString());
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
                // Queued with mode 0, which updateView matches; no loading dialog is shown for
                // this request.
                dataPool.execute(asyncTask, 0);
            }
        });
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);

        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            FeedBackModel feedBackModel = (FeedBackModel)object;
            if(feedBackModel.getResult()==0){
                Toast.makeText(this, "反馈成功，谢谢您的宝贵意见", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new FeedBackCloseEvent());
            }

        }
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Any FeedBackCloseEvent closes this screen, including one posted from elsewhere; all
        // other events are only passed to the base class.
        if(event instanceof FeedBackCloseEvent){
            finish();
        }
    }

}
