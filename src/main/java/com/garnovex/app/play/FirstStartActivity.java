/*
 * Shows the first-launch privacy agreement and routes its four clickable views through one onClick
 * switch. Agreeing writes false to two first-start flags in two private preference files, then
 * opens the home page. Disagreeing only closes the screen. The two text links open the
 * privacy-policy and service-agreement screens on top of this one without closing it.
 */
package com.garnovex.app.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garnovex.app.R;

public class FirstStartActivity extends Activity implements View.OnClickListener {
    TextView firststart_disagree_btn ;
    TextView firststart_agree_btn ;
    TextView firststart_privacy_tv ;
    TextView firststart_userservice_tv ;

    private Handler handler;
    private SharedPreferences sp ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firststart_privacyagreement);
        // The views exist only after setContentView inflates the layout, so each lookup must
        // follow it.
        firststart_disagree_btn = findViewById(R.id.firststart_disagree_btn);
        firststart_disagree_btn.setOnClickListener(this);
        firststart_agree_btn = findViewById(R.id.firststart_agree_btn);
        firststart_agree_btn.setOnClickListener(this);
        firststart_privacy_tv = findViewById(R.id.firststart_privacy_tv);
        firststart_privacy_tv.setOnClickListener(this);
        firststart_userservice_tv = findViewById(R.id.firststart_userservice_tv);
        firststart_userservice_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.firststart_disagree_btn:
                // Nothing is saved on this path, so GuideActivity still finds FirstStart missing
                // and shows this screen again on the next launch.
                finish();
                break;
            case R.id.firststart_agree_btn:
                // Both files get a false flag, but FirstRun/FirstStart is the pair GuideActivity
                // reads to decide whether to skip this screen.
                SharedPreferences spExam = getSharedPreferences("mensttuation", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spExam.edit();
                //存入boolean类型的数据
                //把用户是否第一次进入应用的信息保存
                editor.putBoolean("mensttuationFirstStart", false);
                // commit writes synchronously and returns only after the change is stored, so the
                // flag is already false before the home page starts.
                editor.commit();//提交修改
                SharedPreferences sp = getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp.edit();
                editor2.putBoolean("FirstStart", false);
                editor2.commit();

                // finish only marks this activity to close, so the following startActivity still
                // runs, and Back from the home page will not return here.
                finish();
                startActivity(new Intent(FirstStartActivity.this, HomePageActivity.class));
                break;
            case R.id.firststart_privacy_tv:
                startActivity(new Intent(this,set_privacy_policyActivity.class));
                break;
            case R.id.firststart_userservice_tv:
                startActivity(new Intent(this,set_service_agreementActivity.class));
                break;
        }
    }
}
