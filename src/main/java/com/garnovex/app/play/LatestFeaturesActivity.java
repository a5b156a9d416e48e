/*
 * Shows a static latest-features page whose back button just closes it.
 */
package com.garnovex.app.play;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.app.R;

public class LatestFeaturesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_features);

        //返回键
        findViewById(R.id.latest_features_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever screen opened this one.
                finish();
            }
        });
    }
}
