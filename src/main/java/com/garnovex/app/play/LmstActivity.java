package com.garnovex.app.play;

import com.garnovex.app.R;

/**
 * Story screen whose assets lie under lmst/.
 */
public class LmstActivity extends StoryActivity {
    public LmstActivity() {
        super("lmst", R.layout.activity_lmst, R.id.lmst_bg_iv, R.id.lmst_end_iv, R.id.lmst_play_btn, R.id.lmst_next_btn);
    }
}
