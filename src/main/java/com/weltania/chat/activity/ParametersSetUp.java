/*
 * Settings screen that turns each text row of its layout into a link. Tapping the phone number,
 * privacy, new message or password row starts the matching activity, and the update row starts an
 * intent built in its own listener. All wiring happens in onCreate after the layout is set,
 * because every row is looked up by id.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.ui.activity.BuseinessYsActivity;
import com.weltania.chat.ui.activity.BusinessPhoneNumberActivity;
import com.weltania.chat.ui.activity.ChatWoActivity;
import com.weltania.chat.ui.activity.ModificationPasswordActivity;

/**
 * @ Description
 *    参数设置
 */
public class ParametersSetUp extends Activity{
      /**
       * These public row fields hold views found in onCreate and stay null until then.
       */
      public TextView  upnumber;
      public TextView  privacyRow;
      public TextView  upPassword;
      public TextView  newMessageRow;
      public TextView  Checkforupdate;

   @Override
   protected void onCreate(Bundle savedInstanceState){
         super.onCreate(savedInstanceState);
          // The layout must be set before the findViewById calls below, or they return null.
          setContentView(R.layout.parameters_set_up);
         // 上传号码
         upnumber=(TextView) findViewById(R.id.up_number);
         upnumber.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // ParametersSetUp.this is needed because inside the anonymous listener, "this"
                 // refers to the listener, not the activity.
                 Intent intent = new Intent(ParametersSetUp.this, BusinessPhoneNumberActivity.class);
                 startActivity(intent);

             }
         });
       // 点击进入 免费声明
       privacyRow=(TextView) findViewById(R.id.up_privacy);
       privacyRow.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(ParametersSetUp.this, BuseinessYsActivity.class);
               startActivity(intent);
           }
       });
       //点击进入 新消息通知
       newMessageRow=(TextView) findViewById(R.id.new_message);
       newMessageRow.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(ParametersSetUp.this, ChatWoActivity.class);
               startActivity(intent);
           }
       });
          //点击进入 检查更新
       Checkforupdate=(TextView) findViewById(R.id.up_Checkforupdate);
       Checkforupdate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(ParametersSetUp.this,null);
               startActivity(intent);
           }
       });
        // 修改密码
        upPassword=(TextView) findViewById(R.id.up_password);
        upPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ParametersSetUp.this,ModificationPasswordActivity.class);
                startActivity(intent);
            }
        });

    }
}
