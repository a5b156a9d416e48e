// Stand-in for the Xiaomi Mimo ad SDK's reward video ad: a load reports success and
// a show presents, nothing more.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class RewardVideoAd {
    public RewardVideoAd() {
    }

    public void loadAd(String posId, RewardVideoLoadListener listener) {
        listener.onAdRequestSuccess();
        listener.onAdLoadSuccess();
    }

    /**
     * Nothing plays and onReward never fires, unlike the Mimo SDK, where the watched video leads
     * to the reward.
     */
    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        listener.onAdPresent();
    }

    public void recycle() {
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoSkip();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }
}
