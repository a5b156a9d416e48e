package com.garnovex.app.play;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.app.R;

/**
 * Static page showing the privacy policy. Its back button finishes this activity and returns to the caller.
 */
public class set_privacy_policyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        //返回键
        findViewById(R.id.privacy_policy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
