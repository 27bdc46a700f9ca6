package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.easemob.chat.EMMessage;
import com.weltania.chat.R;

/**
 * 长按聊天消息弹出的菜单：复制（文字消息）和删除。
 * Extras in: "position" (row in the chat list) and "type" (EMMessage.Type ordinal). The chosen
 * action comes back as the result code, with "position" in the result data.
 */
public class ContextMenu extends Activity {

    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.context_menu);
        position = getIntent().getIntExtra("position", -1);
        int type = getIntent().getIntExtra("type", -1);

        View copy = findViewById(R.id.copy);
        // Only text can be copied.
        copy.setVisibility(type == EMMessage.Type.TXT.ordinal() ? View.VISIBLE : View.GONE);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(RESULT_CODE_COPY);
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(RESULT_CODE_DELETE);
            }
        });
    }

    private void choose(int resultCode) {
        setResult(resultCode, new Intent().putExtra("position", position));
        finish();
    }
}
