package com.garnovex.app.play;

import com.garnovex.app.R;

/**
 * Story screen whose assets lie under qryt/.
 */
public class QrytActivity extends StoryActivity {
    public QrytActivity() {
        super("qryt", R.layout.activity_qryt, R.id.qryt_bg_iv, R.id.qryt_end_iv, R.id.qryt_play_btn, R.id.qryt_next_btn);
    }
}
