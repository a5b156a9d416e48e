// Stand-in for the Xiaomi banner ad: the Mimo SDK can't be had, so the container gets one plain
// placeholder view in place of the banner.
package com.garnovex.app.xiaomi;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowAllBannerAd {
    public static void fetchAd(Activity activity, LinearLayout container) {
        TextView banner = new TextView(activity);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(0xF2, 0xC1, 0x4E));
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        container.addView(banner);
    }
}
