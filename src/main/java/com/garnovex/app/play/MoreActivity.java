/*
 * Menu screen whose single click listener is the activity itself: onCreate registers it on four
 * buttons, and onClick switches on the tapped view's id to finish or to start one of three page
 * activities, which open on top and leave this screen beneath them.
 */
package com.garnovex.app.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.app.R;

/**
 * More page: opens the latest features, the privacy policy and the user agreement. Its back button
 * returns home.
 */
public class MoreActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Each button needs both this registration and a case in onClick; a registered id with no
        // case is silently ignored.
        findViewById(R.id.more_back).setOnClickListener(this);
        findViewById(R.id.more_latest_features_btn).setOnClickListener(this);
        findViewById(R.id.more_privacy_btn).setOnClickListener(this);
        findViewById(R.id.more_agreement_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_back://返回
                finish();
                break;
            case R.id.more_latest_features_btn://最新功能
                startActivity(new Intent(this, LatestFeaturesActivity.class));
                break;
            case R.id.more_privacy_btn://隐私政策
                startActivity(new Intent(this, set_privacy_policyActivity.class));
                break;
            case R.id.more_agreement_btn://用户协议
                startActivity(new Intent(this, set_service_agreementActivity.class));
                break;
        }
    }
}
