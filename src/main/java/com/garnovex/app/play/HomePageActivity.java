/*
 * Runs the home screen: it binds each menu button to open a feature screen, loops background music
 * from assets while the screen is in front, and may start a rewarded video ad on resume. Startup
 * closes the screen after a fixed cutoff time, records the install time and requests a remote
 * config. That config's flags can close the screen, turn on ad types, and store a banner switch in
 * SharedPreferences that other screens read. onResume reads flags that the async response sets, so
 * a resume before the response arrives sees them false. Every button that leaves the screen
 * releases the current MediaPlayer first.
 */
package com.garnovex.app.play;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.stetho.common.LogUtil;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.garnovex.app.R;
import com.garnovex.app.csj.RewardVideoActivity;
import com.garnovex.app.network.AppUpdateInfo;
import com.garnovex.app.network.RetrofitHelper;
import com.garnovex.app.network.SystemUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageActivity extends RxAppCompatActivity {
    /**
     * Placement id passed to RewardVideoAd.loadAd in xmReward.
     */
    private static final String PORTRAIT_POS_ID = "YOUR_MIMO_REWARD_POS_ID";
    public static final String TAG = "HomePageActivity";

    /**
     * Starts as an empty instance and is replaced by the server response in loadUpDate; only that
     * callback reads it.
     */
    private AppUpdateInfo appUpdateInfo = new AppUpdateInfo();

    /**
     * Set in onCreate from the package's firstInstallTime; it stays 0 if the lookup fails, which
     * makes the one-day check in onResume pass at once.
     */
    private long installTime = 0;               //app安装时间
    /**
     * Time the last ad was started, compared in onResume against a ten-minute gap.
     */
    private long lAdLastTime = 0;
    /**
     * Replaced by playMusic on each resume; every exit path calls release() on whichever instance
     * is current at that moment.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();

    //广告开关
    private Boolean gXMReward = false;
    /**
     * These initializers copy the value gXMReward holds at construction, which is false; they do
     * not follow later changes, so each flag that changes is set on its own in loadUpDate.
     */
    private Boolean gXMBanner = gXMReward;
    private Boolean gXMNative = gXMReward;
    private Boolean gXMInter = gXMReward;
    private Boolean gCSJReward = gXMReward;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        //应用时限判断
        long appEndTime = 1766894031000L;           //应用结束
        long currentTime = System.currentTimeMillis();
        // Past the fixed end time the screen shows a toast and calls finish(); finish() only
        // schedules the close, so the rest of onCreate still runs.
        if(currentTime > appEndTime){
            Log.d("test","  当前时间戳1->:" + currentTime);
            Log.d("test","  appEndTime->:" + appEndTime);
            Toast.makeText(this,"请下载最新版本！", Toast.LENGTH_SHORT).show();
            finish();                                               //退出应用程序
        }

        // Listeners attach to the views of the layout just inflated, so this must come after
        // setContentView.
        runHomePage();
        try {
            // firstInstallTime is in milliseconds since the epoch, the same base as
            // System.currentTimeMillis in onResume.
            installTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Starts the async config request; its results arrive later on the main thread.
        loadUpDate();
    }

    public static boolean isForeground(Activity context) {
        // Checks whether this activity's own class is the top activity of the front task.
        return isForeground(context, context.getClass().getName());
    }

    //版本更新
    private void loadUpDate(){
        LogUtil.d("更新00");

        // The request runs on the io scheduler and delivers on the main thread, so the Toast,
        // finish() and field writes below happen on the UI thread; bindToLifecycle ends the
        // subscription with the activity's lifecycle.
        RetrofitHelper.getBiliAppAPI()
                .getAppUpdateInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appUpdateInfo -> {
                    // The lambda parameter shadows the field; after this assignment both names
                    // refer to the same object, so both groups of log lines below print the same
                    // values.
                    this.appUpdateInfo = appUpdateInfo;
                    LogUtil.d("更新01");
                    // A killApp value of 1 closes the screen, but the ad handling below still runs
                    // for this response.
                    if(1 == this.appUpdateInfo.getKillApp()){                           //是否停用服务
                        Toast.makeText(this,"请下载最新版本！", Toast.LENGTH_SHORT).show();
                        finish();                                               //退出应用程序
                    }
                    // indexOf returns -1 when the name is absent, so this branch is taken only
                    // when the manufacturer string contains it, matched case-sensitively.
                    if(-1 != SystemUtil.getDeviceManufacturer().indexOf("Xiaomi")){    //小米手机使用小米广告
                        // Turning on the reward flag also initializes MimoSdk; both init callbacks
                        // are empty, so an init failure goes unreported.
                        if(1 == this.appUpdateInfo.getAd_xmRw()){
                            gXMReward = true;
                            MimoSdk.init(this, new MimoSdk.InitCallback() {
                                @Override
                                public void success() {
                                }
                                @Override
                                public void fail(int errorCode, String errorMessage) {
                                }
                            });

                        }

                        if(1 == this.appUpdateInfo.getAd_xmBanner()){
                            gXMBanner = true;
                            // Stores the flag under XmRun in the AdFourIfRun preferences, which
                            // HstzActivity reads to decide on its banner. It is written only when
                            // the value is 1, so a later response without the flag leaves a stored
                            // 1 in place; commit() writes synchronously.
                            getSharedPreferences("AdFourIfRun", Context.MODE_PRIVATE).edit().putInt("XmRun", this.appUpdateInfo.getAd_xmBanner()).commit();
                        }
                    }
                    else{               //其他手机广告弹出
                        // Only devices outside the manufacturer branch can enable the separate
                        // rewarded video screen.
                        if(1 == this.appUpdateInfo.getAd_csjRw())
                            gCSJReward = true;

                    }

                    Log.d("天1 =", String.valueOf(this.appUpdateInfo.getVersionDate()));
                    Log.d("天2 =", String.valueOf(this.appUpdateInfo.getMustBe()));
                    Log.d("天3 =", String.valueOf(this.appUpdateInfo.getDecs()));
                    Log.d("地1 =", String.valueOf(appUpdateInfo.getVersionDate()));
                    Log.d("地2 =", String.valueOf(appUpdateInfo.getMustBe()));
                    Log.d("地3 =", String.valueOf(appUpdateInfo.getDecs()));
                }, e -> {
                    // On a network or parse error no flag is set, so every ad flag stays false and
                    // onResume starts no ad.
                    e.printStackTrace();
                    LogUtil.d("更新异常");
                });
    }

    /**
     * 判断某个界面是否在前台
     * @param context 要判断的Activity
     * @param className 界面的类名
     * @return 是否在前台显示
     */
    public static boolean isForeground(Activity context,String className) {
        // A null activity or an empty class name returns false before any system call.
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested; on newer Android versions getRunningTasks lists only
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Compares full class names, the form getClass().getName() returns in the one-argument
            // overload.
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    //页面第一次运行判断
    private void firstRun(){
        // First-run state lives in the FirstRun preferences; a missing FirstStart key counts as a
        // first run.
        final SharedPreferences sharedPreferences = this.getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        Boolean bFirst = sharedPreferences.getBoolean("FirstStart", true);
        if(bFirst){
            // Shows the agreement layout instead of the home layout; the home buttons stay unbound
            // until the user agrees.
            setContentView(R.layout.firststart_privacyagreement);
            //不同意点击
            findViewById(R.id.firststart_disagree_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //同意点击
            findViewById(R.id.firststart_agree_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the layout switch, so the agreement screen comes
                    // back only if the user leaves without agreeing.
                    sharedPreferences.edit().putBoolean("FirstStart",false).commit();
                    // Swapping layouts discards the old views, so runHomePage has to bind every
                    // home button again.
                    setContentView(R.layout.activity_home_page);
                    runHomePage();                          //运行首页
                }
            });

            //隐私协议
            TextView tv1 = findViewById(R.id.firststart_privacy_tv);
            // setFlags replaces all paint flags with the underline flag, which is why
            // anti-aliasing is switched back on right after.
            tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv1.getPaint().setAntiAlias(true);          //抗锯齿

            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomePageActivity.this, set_privacy_policyActivity.class));
                }
            });

            //用户协议
            TextView tv2 = findViewById(R.id.firststart_userservice_tv);
            tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv2.getPaint().setAntiAlias(true);          //抗锯齿

            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomePageActivity.this, set_service_agreementActivity.class));
                }
            });

        }else {
            setContentView(R.layout.activity_home_page);

            //运行首页
            runHomePage();
        }
    }
    
    //首页活动
    private void runHomePage(){

        //更多
        findViewById(R.id.more_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing before leaving stops the looping music; onResume creates a new player
                // when the user returns.
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this,MoreActivity.class));
            }
        });

        //画轮动画
        findViewById(R.id.hldj_icom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, HldjActivity.class));
            }
        });

        //故事汇
        findViewById(R.id.hstz_icom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, HstzActivity.class));
            }
        });

        findViewById(R.id.lmst_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, LmstActivity.class));
            }
        });

        //求真游戏
        findViewById(R.id.qryt_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, QrytActivity.class));
            }
        });

        //视觉大厅
        findViewById(R.id.szdt_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, SzdtActivity.class));
            }
        });

        //云工艺圣
        findViewById(R.id.ygys_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, YgysActivity.class));
            }
        });

        //音乐乐动
        findViewById(R.id.yjld_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, YjldActivity.class));
            }
        });

        findViewById(R.id.yrmx_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.release();
                startActivity(new Intent(HomePageActivity.this, YrmxActivity.class));
            }
        });
    }

    /**
     * 播放assets中的音频文件
     * @param loop      是否循环播放
     * @param file      播放文件
     */
    private void playMusic(boolean loop, String file) {
        try {
            // Each call releases mMediaPlayer and replaces it with a new instance, and the release()
            // calls in the lifecycle methods act on whichever one is current. If loading throws, the new
            // unprepared player stays in the field and still gets the listener.
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            // openFd needs an asset that can be opened as a file descriptor; otherwise it throws,
            // the exception is only printed, and no music plays.
            AssetFileDescriptor descriptor = this.getAssets().openFd(file);
            mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() is synchronous, so decoding setup runs on the main thread during onResume.
            mMediaPlayer.prepare();
            // With loop true, as onResume passes, playback never completes and the listener below
            // is not called.
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

            //播放完毕执行该方法
            public void onCompletion(MediaPlayer mp) {
                Log.d("tag","播放完毕");
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once; the negative button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示").setMessage("你确定要退出吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closing runs onPause, onStop and onDestroy, which release the player and any
                // reward ad.
                finish();
            }
        }).show();
    }

    //激励视频广告
    private RewardVideoAd mRewardVideoAd;
    //小米广告
    private void xmReward(){
        // Each call creates a new ad and overwrites the field, so onDestroy recycles only the most
        // recent one.
        mRewardVideoAd = new RewardVideoAd();
        // The ad is shown from onAdLoadSuccess as soon as it loads, with no separate show step.
        mRewardVideoAd.loadAd(PORTRAIT_POS_ID, new RewardVideoAd.RewardVideoLoadListener() {
                    @Override
                    public void onAdRequestSuccess() {       //广告请求成功

                        Log.i(TAG, "onAdRequestSuccess");
                    }

                    @Override
                    public void onAdLoadSuccess() {             //广告加载成功

                        Log.i(TAG, "onAdLoadSuccess");
                        // This activity hosts the ad; the interaction callbacks only log, so
                        // onReward grants nothing here.
                        mRewardVideoAd.showAd(HomePageActivity.this, new RewardVideoAd.RewardVideoInteractionListener() {
                            @Override
                            public void onAdPresent() {
                                Log.i(TAG, "onAdPresent");
                            }

                            @Override
                            public void onAdClick() {
                                Log.i(TAG, "onAdClick");
                            }

                            @Override
                            public void onAdDismissed() {
                                Log.i(TAG, "onAdDismissed");
                            }

                            @Override
                            public void onAdFailed(String s) {
                                Log.i(TAG, "onAdFailed");
                            }

                            @Override public void onVideoStart() {
                                Log.i(TAG, "onVideoStart");
                            }

                            @Override public void onVideoPause() {
                                Log.i(TAG, "onVideoPause");
                            }

                            @Override public void onVideoSkip() {
                                Log.i(TAG, "onVideoSkip");
                            }

                            @Override public void onVideoComplete() {
                                Log.i(TAG, "onVideoComplete");
                            }

                            @Override
                            public void onPicAdEnd() {
                                Log.i(TAG, "onPicAdEnd");
                            }

                            @Override
                            public void onReward() {
                                Log.i(TAG, "onReward");
                            }
                        });
                    }

                    // A failed load is ignored; onResume has already set lAdLastTime, so the next
                    // attempt waits ten minutes.
                    @Override
                    public void onAdLoadFailed(int i, String s) {

                    }
                });
    }

    //穿山甲广告加载
    private void startCSJRewardVideo(){
        // RewardVideoActivity handles the ad; opening it pauses this screen, which releases the
        // music, and coming back calls onResume again.
        startActivity(new Intent(this, RewardVideoActivity.class));
    }

    //活动开始时调用
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");
    }

    //活动准备好
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Music restarts on each resume because onPause released the previous player.
        playMusic(true,"bgmusic.ogg");
        // Ads start only when more than a day has passed since installTime and more than 10 minutes
        // since the last ad.
        // lAdLastTime starts at 0, so the first resume passes the second check. It is updated only
        // when an ad is actually started.
        if(System.currentTimeMillis() - installTime > DateUtils.DAY_IN_MILLIS && System.currentTimeMillis() - lAdLastTime > 10 * DateUtils.MINUTE_IN_MILLIS){
            // Example: installed two days ago with lAdLastTime at 0, both checks pass and an ad
            // starts; if the user comes back from the ad screen five minutes later, 5 is not over
            // 10 minutes and no ad runs.
            if(-1 != SystemUtil.getDeviceManufacturer().indexOf("Xiaomi")){     //小米广告
                Log.d(TAG, "onResume 一个");
                // gXMReward can still be false on the first resume if the config response has not
                // arrived yet.
                if(gXMReward){
                    Log.d(TAG, "onResume 二个");
                    xmReward();
                    // Recorded right after the call, whether or not the ad later loads.
                    lAdLastTime = System.currentTimeMillis();
                }
            }else{
                Log.d(TAG, "onResume 我一");
                if(gCSJReward){                                                     //其他手机穿山甲广告
                    Log.d(TAG, "onResume 我二");
                    startCSJRewardVideo();
                    lAdLastTime = System.currentTimeMillis();
                }
            }
        }
    }

    //活动暂停
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Stops the music when the screen leaves the foreground; the release() calls in onStop and
        // onDestroy act on the same instance.
        mMediaPlayer.release();
    }

    //活动停止
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");

        mMediaPlayer.release();
    }

    //活动销毁
    protected void onDestroy() {
        super.onDestroy();
        mMediaPlayer.release();
        Log.d(TAG, "onDestroy");
        // mRewardVideoAd stays null unless xmReward ran.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.recycle();
        }
    }

    //活动重新启动
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }
}
