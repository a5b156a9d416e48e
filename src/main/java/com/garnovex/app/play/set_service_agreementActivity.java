package com.garnovex.app.play;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.app.R;

/**
 * Static page showing the user agreement. Its back button finishes this activity and returns to the caller.
 */
public class set_service_agreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);

        //返回键
        findViewById(R.id.service_agreement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
