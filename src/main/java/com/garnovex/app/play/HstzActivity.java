/*
 * Plays a picture story: background music loops until the play button is pressed, then each page
 * shows an asset image and reads out its numbered narration clips in turn. iNextBtnClick holds the
 * page number and iNextNum the clip index. The completion listener from playWord advances the clip
 * and calls nextplay, which plays the next clip, shows the Next button, or on page 7 shows the end
 * image. Music and narration share one MediaPlayer field, so starting either releases the other. A
 * banner shows when the home screen stored the XmRun flag.
 */
package com.garnovex.app.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.app.R;
import com.garnovex.app.xiaomi.ShowAllBannerAd;

import java.io.IOException;
import java.io.InputStream;

public class HstzActivity extends AppCompatActivity implements View.OnClickListener {
    Button hstz_play_btn;
    ImageView hstz_bg_iv;
    ImageView hstz_end_iv;
    Button hstz_next_btn;

    /**
     * Current page number, starting at page 1; Next increments it before loading that page's image
     * and clips.
     */
    int iNextBtnClick = 1;
    /**
     * Reset to 0 by nextplay when a page other than the last finishes, so each new page starts at
     * clip 0.
     */
    int iNextNum= 0;               //当前页朗读序列中正在播放的序号
    MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Last page image path built in onClick; the play button loads page 1 by a literal path.
     */
    String jpgFilePath = "hstz/hstz_1.jpg";

    private LinearLayout adBannerContainer;
    private int iXmBannerRun = 0;       //小米横幅广告是否需要运行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hstz);

        adBannerContainer = this.findViewById(R.id.sg_adContainer);
        // Defaults to 0 when the home screen never stored the flag, which keeps the banner hidden.
        iXmBannerRun = this.getSharedPreferences("AdFourIfRun", Context.MODE_PRIVATE).getInt("XmRun", 0);
        if(0 != iXmBannerRun) {
            adBannerContainer.setVisibility(View.VISIBLE);
            adBannerContainer.bringToFront();
            ShowAllBannerAd.fetchAd(this, adBannerContainer);           //显示广告
        }

        hstz_bg_iv = findViewById(R.id.hstz_bg_iv);
        hstz_end_iv = findViewById(R.id.hstz_end_iv);

        //返回主页
        findViewById(R.id.home_page_btn).setOnClickListener(this);
        //点击播放
        hstz_play_btn = findViewById(R.id.hstz_play_btn);
        hstz_play_btn.setOnClickListener(this);
        //点击下一页
        hstz_next_btn = findViewById(R.id.hstz_next_btn);
        hstz_next_btn.setOnClickListener(this);


        //运行加载背景音乐
        String musicPath = "hstz/sound/sound/hstz-beijingyin.ogg";
        playMusic(true,musicPath);
    }

    //按钮点击
    @Override
    public void onClick(View v) {
        String musicPath;
        switch (v.getId()){
            case R.id.home_page_btn:            //返回主页
                mMediaPlayer.release();
                this.finish();
                break;
            case R.id.hstz_next_btn:            //下一页
                // Next stays hidden until the page's clips finish, so a second tap cannot skip
                // ahead mid-narration.
                hstz_next_btn.setVisibility(View.GONE);

                iNextBtnClick++;                            //标记当前页面值

                // Example: the second tap on Next makes the page 3 and loads hstz/hstz_3.jpg.
                jpgFilePath = "hstz/hstz_" + iNextBtnClick + ".jpg";
                hstz_bg_iv.setImageBitmap(getImageFromAssetsFile(jpgFilePath));
                //加载下页朗读
                musicPath = "hstz/wordc/hstz_" + iNextBtnClick + "_";
                // Clips per page: pages 4 and 6 have 3, page 7 has 1, others 2; page 4 plays
                // hstz_4_0, hstz_4_1 and hstz_4_2.
                if(4 == iNextBtnClick || 6 == iNextBtnClick){
                    playWord(false, musicPath, 3);       //加载朗读
                }else if(7 == iNextBtnClick){
                    playWord(false, musicPath, 1);       //加载朗读
                }else{
                    playWord(false, musicPath, 2);       //加载朗读
                }


                break;
            case R.id.hstz_play_btn:            //播放
                hstz_bg_iv.setImageBitmap(getImageFromAssetsFile("hstz/hstz_1.jpg"));
                hstz_play_btn.setVisibility(View.GONE);

                // Stops the background loop; playWord would release it anyway.
                mMediaPlayer.release();             //停止背景音乐
                //加载朗读
                musicPath = "hstz/wordc/hstz_1_";
                playWord(false, musicPath,2 );

                break;
        }
    }

    //自动执行播完一页播放下一页
    public void nextplay(String musicPath , int iOggNum){
        // Runs after iNextNum was incremented, so it compares the number of finished clips with
        // the page's total.
        if(iNextNum < iOggNum){
            playWord(false, musicPath,iOggNum );          //播放下一段
        }else{
            // Page 7 is the last page: the end image shows, Next stays hidden, and iNextNum keeps
            // its final value.
            if(7 == iNextBtnClick){
                //显示结束Logo
                hstz_end_iv.setVisibility(View.VISIBLE);
            }else{
                iNextNum = 0;
                hstz_next_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 播放当前页朗读序列中的一段
     * @param loop      是否循环播放
     * @param musicPath      播放文件前缀
     */
    private void playWord(boolean loop, String musicPath ,int iOggNum) {              //iOggNum播放序列数量
        try {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            // The name is the prefix plus the clip index, e.g. hstz/wordc/hstz_1_0.ogg for the
            // first clip of page 1.
            AssetFileDescriptor descriptor = this.getAssets().openFd(musicPath + iNextNum + ".ogg");
            mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.start();
        } catch (Exception e) {
            // If a clip fails to open or prepare, start() is not reached and the sequence waits on
            // a completion from a player that never started.
            e.printStackTrace();
        }
        // The listener captures musicPath and iOggNum, so each completion continues the same
        // page's sequence.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

            //播放完毕执行该方法，播放完成加载下一段
            public void onCompletion(MediaPlayer mp) {
                iNextNum++;                     //每次朗读一遍自动加1
                //加载下一个MediaPlayer播放
                nextplay(musicPath, iOggNum);           //自动播放下一个
            }
        });
    }

    /**
     * 播放assets中的音频文件
     * @param loop      是否循环播放
     * @param musicPath      播放文件
     */
    private void playMusic(boolean loop, String musicPath) {
        try {
            // No completion listener is set here, so the music never triggers narration.
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = this.getAssets().openFd(musicPath);
            mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载assets文件夹内的图片文件
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            // Returns null when the asset cannot be opened; setImageBitmap(null) then clears the
            // image view.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    //活动开始时调用
    protected void onStart() {
        super.onStart();
    }

    //活动准备好
    protected void onResume() {
        super.onResume();
    }

    //活动暂停
    protected void onPause() {
        super.onPause();

    }

    //活动停止
    protected void onStop() {
        super.onStop();

    }

    //活动销毁
    protected void onDestroy() {
        super.onDestroy();
        // Only this and the home and play buttons release the player; pausing leaves audio
        // playing.
        mMediaPlayer.release();
    }

    //活动重新启动
    protected void onRestart() {
        super.onRestart();
    }
}
