/*
 * Downloads the attachment of a chat file message to its local path and opens it once the download
 * finishes. initData reads the message body and prepares the request headers, and
 * initWidgetActions starts the download on a new thread. Each callback posts its work to the UI
 * thread. There, progress updates the bar, success opens the file and closes the screen, and
 * failure deletes the partial file, shows the error text and closes the screen.
 */
package com.weltania.chat.ui.activity;

import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.weltania.chat.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载并打开普通的文件，例如doc,pdf等文件
 */
public class ShowNormalFileActivity extends BaseWeltaniaActivity {
    // 文件消息body
    private FileMessageBody messageBody;
    // 需要显示的本地文件
    private File file;
    private ProgressBar progressBar;
    private Map<String,String> maps;
    @Override
    protected void initData() {
        messageBody = getIntent().getParcelableExtra("msgbody");
        // The same local path is passed to downloadFile, so this File points at the downloaded
        // copy that onSuccess opens.
        file = new File(messageBody.getLocalUrl());
        maps = new HashMap<String, String>();
        // The share-secret header is sent only when the message has a non-empty secret; otherwise
        // the map stays empty.
        if(!TextUtils.isEmpty(messageBody.getSecret())){
            maps.put("share-secret", messageBody.getSecret());
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void initWidgetActions() {
        new Thread(new Runnable() {
            public void run() {
                HttpFileManager httpFileMgr = new HttpFileManager(ShowNormalFileActivity.this, EMChatConfig.getInstance().getStorageUrl());
                httpFileMgr.downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new CloudOperationCallback() {

                    @Override
                    public void onSuccess(String data) {
                        // The download runs off the UI thread, so view and activity work in each
                        // callback is posted back with runOnUiThread.
                        runOnUiThread(new Runnable() {

                            public void run() {
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onProgress(final int progress) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Removes any partly written file so the local path does not keep
                                // an incomplete copy.
                                if (file != null && file.exists() && file.isFile()) {
                                    file.delete();
                                }
                                
                                String st1 = getResources().getString(R.string.Failed_to_download_file);
                                Toast.makeText(ShowNormalFileActivity.this, st1 + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }

}
