// Stand-in for the CSJ reward video screen: the CSJ ad SDK can't be had, so it shows no video and
// finishes at once.
package com.garnovex.app.csj;

import android.app.Activity;
import android.os.Bundle;

public class RewardVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
