/*
 * Launch-routing screen that registers itself with ActivityCollector and then reads the FirstStart
 * flag from the FirstRun preferences. It immediately opens either the privacy agreement or the
 * home page and finishes itself in both cases, so it never stays on screen.
 */
package com.garnovex.app.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.garnovex.app.R;

public class GuideActivity extends Activity  {

    private Handler handler;
    private SharedPreferences sp ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        ActivityCollector.addActivity(this);

        SharedPreferences firstRunSp = this.getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        //判断是否是第一次开启应用
        boolean isFirstRun = firstRunSp.getBoolean("FirstStart", true);
        //如果是第一次启动，则先进入到隐私协议页面
        if (isFirstRun) {
            startActivity(new Intent(GuideActivity.this, FirstStartActivity.class));
            finish();
        } else {
            startActivity(new Intent(GuideActivity.this, HomePageActivity.class));
            finish();
        }

    }




    /**
     * Compares the current epoch milliseconds with a fixed cutoff. Once the cutoff is passed, it
     * logs both values, shows a toast and finishes the activity.
     */
    private void initRunTime() {
        long curTime = System.currentTimeMillis();
        long appEndTime = 1766894031000L;
        if (curTime > appEndTime) {
            Log.d("test","  当前时间戳1->:" + curTime);
            Log.d("test","  appEndTime->:" + appEndTime);
            Toast toast=Toast.makeText(GuideActivity.this, "请下载最新版本！", Toast.LENGTH_SHORT);
            toast.show();

            finish();
        }

    }


}
