/*
 * Lets the user compose and publish a post in one of three modes, picked by the "type" intent
 * extra: enterprise, personal or anonymous. initData reads the type, and initWidgetActions
 * configures PictureUtil and the visible fields for that mode. The grid adapter collects images
 * whose uploads PictureUtil reports back through its listener. Photos arrive through
 * onActivityResult from camera, gallery, crop or the big-image viewer, each tied to currentPath,
 * which is kept across recreation. submit checks the text, builds a parameter map and sends it
 * through HomeRoute. On result 0 it posts RefreshShowEvent and closes; modes other than the two
 * named ones also need a nickname from getNickName first.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.BigImageAcitivity;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.RefreshShowEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.HomeBuinessListModel;
import com.weltania.newreviewsandroid.service.net.data.ImageModel;
import com.weltania.newreviewsandroid.service.net.data.NickNameModel;
import com.weltania.newreviewsandroid.service.net.route.HomeRoute;
import com.weltania.newreviewsandroid.ui.adapter.PublishShowPhotoAdapter;
import com.weltania.newreviewsandroid.ui.view.CustomGridView;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadUtil;
import netlib.util.LibIOUtil;

public class PublishShowActivity extends BaseWeltaniaActivity {

    /**
     * Mode values compared against the "type" extra; for non-anonymous posts the value is also
     * sent as the "type" request parameter.
     */
    public static int TYPE_ENTERPRISE = 1;
    public static int TYPE_PERSION = 0;
    public static int TYPE_ANONYMOUS = 2;

    private EditText contentText;
    private TextView cancalText;
    private TextView submitText;
    private TextView titleView;
    private ImageView submitImg;
    private CustomGridView gridView;
    private PublishShowPhotoAdapter adapter;
    private PictureUtil pictureUtil;
    private ToggleButton togBtn;
    private EditText anonymousText;
    private TextView anonymous;
    private RelativeLayout swichLayout;

    /**
     * Icon shown to the right of the nickname label while a retry is offered.
     */
    private Drawable refresh;
    /**
     * Number of nickname responses received, success or failure; the retry tap only works while it
     * is below 5.
     */
    private int anonymousCount = 0;
    /**
     * Holds -1 when the extra is absent; then no title or visibility branch runs, and submit takes
     * the anonymous branch.
     */
    private int type;
    /**
     * Local file that the current camera shot is written to, or that a gallery pick is copied
     * into; it is also stored as each new image's local path, and saved and restored so it
     * survives recreation while another app is in front.
     */
    private String currentPath;
    /**
     * Sent verbatim as "isonlyfocused"; the toggle switches it between "1" and "0".
     */
    private String isonlyfocused = "0";

    /**
     * Request codes matched in onActivityResult; only REQUEST_CODE_DELECT is started directly in
     * this class.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    public static final int REQUEST_CODE_DELECT = 0x4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending capture path so a camera or gallery result after recreation still
        // finds its target file.
        if(savedInstanceState!=null){
            currentPath = savedInstanceState.getString("path");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type",-1);
        adapter = new PublishShowPhotoAdapter(this);
        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set once here,
        // otherwise the icon would not show.
        refresh = getResources().getDrawable(R.drawable.anonymous_refresh);
        refresh.setBounds(0, 0, refresh.getMinimumWidth(), refresh.getMinimumHeight());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_publish_show);
        contentText = (EditText) findViewById(R.id.edit_content);
        cancalText = (TextView) findViewById(R.id.text_cancle);
        submitText = (TextView) findViewById(R.id.text_submit);
        gridView = (CustomGridView) findViewById(R.id.gridview);
        togBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        titleView = (TextView) findViewById(R.id.titleview);
        anonymousText = (EditText) findViewById(R.id.edit_anonymous);
        anonymous = (TextView) findViewById(R.id.anonymous);
        swichLayout = (RelativeLayout) findViewById(R.id.switch_layout);
    }

    @Override
    protected void initWidgetActions() {
        // Upload type 5 for anonymous and 1 otherwise; the upload listener reads it back to pick
        // the response key.
        pictureUtil = new PictureUtil(this);
        if(type==TYPE_ANONYMOUS){
            pictureUtil.setmUploadType(5);
        }else {
            pictureUtil.setmUploadType(1);
        }
        pictureUtil.setType(true);
        if(type==TYPE_ANONYMOUS){
            pictureUtil.setmShowImageType(5);
        }else {
            pictureUtil.setmShowImageType(2);
        }
        if(type == TYPE_ENTERPRISE) {
            titleView.setText("企业秀");
            contentText.setVisibility(View.VISIBLE);
            anonymousText.setVisibility(View.GONE);
            anonymous.setVisibility(View.GONE);
            swichLayout.setVisibility(View.VISIBLE);
        }else if(type == TYPE_PERSION){
            titleView.setText("发布秀");
            contentText.setVisibility(View.VISIBLE);
            anonymousText.setVisibility(View.GONE);
            anonymous.setVisibility(View.GONE);
            swichLayout.setVisibility(View.VISIBLE);
        }else if(type == TYPE_ANONYMOUS){
            titleView.setText("吐槽八卦");
            contentText.setVisibility(View.GONE);
            anonymousText.setVisibility(View.VISIBLE);
            anonymous.setVisibility(View.VISIBLE);
            swichLayout.setVisibility(View.GONE);
        }
        // Retries only while fewer than 5 responses have arrived and the label still holds the
        // failure text set by getNickName; the server-problem text lacks that substring, so it
        // disables retry.
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anonymousCount < 5 && anonymous.getText().toString().contains("获取失败")){
                    getNickName();
                }
            }
        });
        contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns, without truncating; it fires again on every change while the length
                // is 1200 or more.
                if (s.length() >= 1200) {

                    Toast.makeText(PublishShowActivity.this, "不能超过1200字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        anonymousText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same warn-only check for the anonymous field, at 150 characters.
                if (s.length() >= 150) {

                    Toast.makeText(PublishShowActivity.this, "不能超过150字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setAdapter(adapter);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Keeps isonlyfocused in step with the toggle; it is read only when submit builds its map.
        togBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isonlyfocused = "1";
                }else {
                    isonlyfocused = "0";
                }
            }
        });

        // Every upload result hides the dialog shown before uploadImage. On success the JSON is
        // read as a string map and "photo" is taken; a missing or empty value shows an error
        // toast, otherwise a model with the remote URL and currentPath is appended.
        pictureUtil.setListener(new UploadUtil.UploadListener() {
            @Override
            public void Success(final String jsonStr) {
                hideLoadDialog();
                Map<String,String> dataMap = new Gson().fromJson(jsonStr,new TypeToken<Map<String,String>>(){}.getType());
                String url = "";
                if (pictureUtil.getmUploadType() == 1 || pictureUtil.getmUploadType() == 5) {
                    url = dataMap.get("photo");
                } else if (pictureUtil.getmUploadType() == 2) {
                    url = dataMap.get("photo");
                }
                if(TextUtils.isEmpty(url)){
                    Toast.makeText(context,"上传失败",Toast.LENGTH_SHORT).show();
                }else {
                    ImageModel model = new ImageModel();
                    model.setImage(url);
                    model.setLocal(currentPath);
                    adapter.addOne(model);
                }
            }

            @Override
            public void Fail(String failInfo) {
                hideLoadDialog();
            }
        });
        // An item with an empty image is the add tile; tapping it makes a fresh timestamp-named
        // path and opens the picture dialog. Any other item opens the viewer with every non-empty
        // local path and the tapped grid position, and deletions come back as REQUEST_CODE_DELECT.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageModel imageModel = (ImageModel) adapter.getItem(position);
                if (TextUtils.isEmpty(imageModel.getImage())) {
                    currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(),System.currentTimeMillis()+"");
                    pictureUtil.showImageClickDailog(currentPath);
                } else {
                    Intent imagerIntent = new Intent(context, BigImageAcitivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0;i<adapter.getCount();i++){
                        ImageModel imageModel1 = (ImageModel) adapter.getItem(i);
                        if (!TextUtils.isEmpty(imageModel1.getLocal())) {
                            list.add(imageModel1.getLocal());
                        }
                        Log.e("tag", "imageModel="+imageModel1.getImage());
                    }
                    imagerIntent.putStringArrayListExtra("image", list);
                    imagerIntent.putExtra("candelete",true);
                    imagerIntent.putExtra("position", position);
                    startActivityForResult(imagerIntent, REQUEST_CODE_DELECT);
                }
            }
        });
        // The add tile is added before the first render. The nickname is requested for every mode,
        // even where its label is hidden.
        adapter.addSelectModel();
        adapter.notifyDataSetChanged();
        getNickName();
    }

    /**
     * Checks the text field used by the current mode. Anonymous mode also needs a fetched
     * nickname. It then shows the loading dialog and sends the post.
     */
    public void submit(){
        if((type==TYPE_ENTERPRISE)||(type==TYPE_PERSION)){
            if(TextUtils.isEmpty(contentText.getText().toString().trim())){
                Toast.makeText(this,"请输入内容,600字内",Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            if(TextUtils.isEmpty(anonymousText.getText().toString().trim())){
                Toast.makeText(this,"请先输入内容",Toast.LENGTH_SHORT).show();
                return;
            }

            // Blocks sending while the label shows either failure text, meaning no nickname has
            // been loaded.
            if (anonymous.getText().toString().contains("获取失败") || anonymous.getText().toString().contains("服务器问题")) {
                Toast.makeText(this, "请先获取花名", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        showLoadDialog();
        // Derives showtype from the adapter count: 2 gives "2", more than 2 gives "1", anything
        // else keeps "3"; for example a count of 4 yields "1".
        String showtype = "3";
        if(adapter.getCount()==2){
            showtype = "2";
        }else if(adapter.getCount()>2){
            showtype = "1";
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("userid", UserInfoSharePreferences.getUserInfo(this).getUserid());
        // Anonymous posts send the trimmed text and no "type" key; other modes send the type and
        // the untrimmed content.
        if (type==TYPE_ANONYMOUS){
            map.put("showpostfix",anonymousText.getText().toString().trim());
        }else {
            map.put("type",type+"");
            map.put("showpostfix",contentText.getText().toString());
        }
        // "images" is included only when the adapter's joined list string is non-empty.
        if(!TextUtils.isEmpty(adapter.getList())){
            map.put("images",adapter.getList());
        }
        map.put("showtype",showtype);
        map.put("isonlyfocused",isonlyfocused);
        // type is passed as the last argument. On result 0 the feed refresh event is posted and
        // the screen closes; the server message is shown as a toast in either case.
        HomeRoute.sendShow(this, map, getLocalClassName(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                HomeBuinessListModel model = (HomeBuinessListModel) data;
                if(model.getResult()==0){
                    EventBus.getDefault().post(new RefreshShowEvent());
                    finish();
                }
                Toast.makeText(PublishShowActivity.this,model.getMsg(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(PublishShowActivity.this,error,Toast.LENGTH_SHORT).show();
            }
        },type);
    }

    /**
     * Requests a nickname for the current user and writes the outcome into the anonymous label.
     * Each response increments anonymousCount, which limits the retries from the label's click
     * handler.
     */
    public void getNickName(){
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserInfoSharePreferences.getUserInfo(this).getUserid());
        HomeRoute.getNickName(context, params, TAG, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                NickNameModel model = (NickNameModel) data;

                // Both failure branches test the count before this response's increment, so a
                // first failure (count 0) shows the retry text and the count becomes 1.
                if (model.getResult() == 0) {
                    anonymous.setText("花名:" + model.getName());
                    anonymous.setCompoundDrawables(null, null, null, null);
                } else {
                    if (anonymousCount < 5) {
                        anonymous.setText("花名:获取失败，重试");
                        // Only the server-error path shows the refresh icon; the network-failure
                        // path below clears it.
                        anonymous.setCompoundDrawables(null, null, refresh, null);
                    } else {
                        anonymous.setText("服务器问题，请稍后重试");
                        anonymous.setCompoundDrawables(null, null, null, null);
                    }
                }

                // Counted after the label update, whatever the outcome, so successes also use up
                // attempts.
                anonymousCount++;
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                // Network failure uses the same threshold as a server error, but without the
                // refresh icon.
                if (anonymousCount < 5) {
                    anonymous.setText("花名:获取失败，重试");
                    anonymous.setCompoundDrawables(null, null, null, null);
                } else {
                    anonymous.setText("服务器问题，请稍后重试");
                    anonymous.setCompoundDrawables(null, null, null, null);
                }

                anonymousCount++;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored, and currentPath keeps its
        // last value.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // The camera wrote straight to currentPath, so the file is uploaded as is; the
                // upload listener adds it to the grid.
                case REQUEST_CODE_TAKE_PICTURE:
                    showLoadDialog();
                    pictureUtil.uploadImage(currentPath);
                    break;

                case REQUEST_CODE_GALLERY:
                    try {
                        // The picked content URI is copied into currentPath so the upload can work
                        // from a plain file. Try-with-resources closes both streams, and any
                        // exception is only logged, so no upload starts.
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(currentPath)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        showLoadDialog();
                        pictureUtil.uploadImage(currentPath);
                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }
                    break;

                case REQUEST_CODE_CROP_IMAGE:
                    // Without "image-path" the method returns. Otherwise the model gets the
                    // "image_net_url" extra and currentPath as its local file, not the returned
                    // path.
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    } else {
                        String imageUrl = data.getStringExtra("image_net_url");
                        String localPath = data.getStringExtra("local_path");
                        ImageModel imageModel = new ImageModel();
                        imageModel.setImage(imageUrl);
                        imageModel.setLocal(currentPath);
                        adapter.addOne(imageModel);
                    }

                    break;

                case REQUEST_CODE_DELECT:
                    if (data != null) {
                        // Removes each reported position in the order given, then refreshes the
                        // grid once after all removals.
                        ArrayList<Integer> deletePosition = data.getIntegerArrayListExtra("delete");
                        if (deletePosition != null) {
                            for (int i : deletePosition) {
                                adapter.remove(i);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read; for example 2500 bytes
     * go out as 1024, 1024 and 452. The streams are not closed here; the caller owns them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        int bytesRead;
        while (true) {
            bytesRead = input.read(buffer);
            if (bytesRead == -1)
                break;
            output.write(buffer, 0, bytesRead);
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, keeping the pending capture path across recreation.
        outState.putString("path",currentPath);
    }



}
