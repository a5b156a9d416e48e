/*
 * Runs a seven-page picture story with narration, starting a looping background track when the
 * screen opens. The play button shows page 1 and narrates it, and each press of the next button
 * loads the next page image and its narration clips. Each clip's completion listener advances
 * iNextNum and calls nextplay, which starts the page's next clip, or once all are done shows the
 * next button again or, on page 7, the end image. The background track and every clip share one
 * MediaPlayer field, so starting any sound releases whatever was playing.
 */
package com.garnovex.app.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.app.R;
import com.garnovex.app.xiaomi.ShowAllBannerAd;

import java.io.IOException;
import java.io.InputStream;

public class SzdtActivity extends AppCompatActivity implements View.OnClickListener{

    //广告
    private LinearLayout adBannerContainer;
    ImageView szdt_bg_iv,szdt_end_iv;
    Button szdt_play_btn,szdt_next_btn;
    /**
     * Current page number, starting at 1; it picks the image and the clip prefix, and page 7 is
     * the last page.
     */
    int iNextBtnClick = 1;//图片按钮点击次数
    /**
     * Zero-based index of the clip within the current page; playWord appends it to the prefix, and
     * it is reset only when a page other than 7 finishes.
     */
    int iNextNum = 0;//音频播放顺序
    /**
     * Both playMusic and playWord replace this with a new instance, so this first instance is only
     * ever released.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();//播放音频类
    String jpgFilePath = "szdt/szdt_1.jpg";//显示图片路径
    /**
     * Copied from the XmRun preference; any nonzero value shows the banner container and loads the
     * ad, while 0, also the default for a missing key, skips both.
     */
    private int iXmBannerRun = 0;//是否运行小米banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_szdt);
        adBannerContainer = findViewById(R.id.sg_adContainer);
        SharedPreferences pre = getSharedPreferences("AdFourIfRun", Context.MODE_PRIVATE);
        this.iXmBannerRun =pre.getInt("XmRun",0);//是否运行小米广告
        if(iXmBannerRun != 0){
            adBannerContainer.setVisibility(View.VISIBLE);
            adBannerContainer.bringToFront();
            ShowAllBannerAd.fetchAd(this, adBannerContainer);// 加载小米Banner广告
        }
        szdt_bg_iv = findViewById(R.id.szdt_bg_iv);
        szdt_end_iv = findViewById(R.id.szdt_end_iv);
        findViewById(R.id.home_page_btn).setOnClickListener(this);
        szdt_play_btn = findViewById(R.id.szdt_play_btn);
        szdt_play_btn.setOnClickListener(this);
        szdt_next_btn = findViewById(R.id.szdt_next_btn);
        szdt_next_btn.setOnClickListener(this);
        // This loop lasts until a narration clip starts, because playWord releases this same
        // player.
        playMusic(true,"szdt/sound/sound/szdt-beijingyin.ogg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_page_btn://返回
                // Releasing before finishing stops both the background loop and any narration
                // clip.
                mMediaPlayer.release();
                finish();
                break;
            case R.id.szdt_next_btn://点击下一页
                // The button stays hidden until nextplay has played every clip of the new page.
                szdt_next_btn.setVisibility(View.GONE);
                iNextBtnClick += 1;
                jpgFilePath = "szdt/szdt_"+iNextBtnClick + ".jpg";
                szdt_bg_iv.setImageBitmap(getImageFromAssetsFile(jpgFilePath));

                // Page 7 has one clip and every other page two; nextplay compares iNextNum with
                // this count, so page 3 plays szdt_3_0.ogg and then szdt_3_1.ogg.
                if(7 == iNextBtnClick){
                    playWord(false,"szdt/wordc/szdt_"+iNextBtnClick+"_",1);
                }else {
                    playWord(false,"szdt/wordc/szdt_"+iNextBtnClick+"_",2);
                }
                break;
            case R.id.szdt_play_btn://播放
                szdt_bg_iv.setImageBitmap(getImageFromAssetsFile("szdt/szdt_1.jpg"));
                szdt_play_btn.setVisibility(View.GONE);
                // Stops the looping background track before the page 1 narration.
                mMediaPlayer.release();
                playWord(false,"szdt/wordc/szdt_1_",2);
                break;
        }
    }
    //播放下一段音频，全部播完后显示结束图或下一页按钮
    public void nextplay(String musicName,int iOggNum){ //iOggNum 音频个数
        // Called after iNextNum was incremented, so it holds the number of clips already finished.
        // With two clips: after the first it is 1 and the second starts; after the second it is 2
        // and the else branch runs.
        if(iNextNum < iOggNum){//所有音频没播放完
            playWord(false,musicName,iOggNum);
        }else{
            // On page 7 only the end image appears and no next button is offered; iNextNum is left
            // unreset since no page follows.
            if(7 == iNextBtnClick){
                szdt_end_iv.setVisibility(View.VISIBLE);
            }else{
                iNextNum = 0;
                szdt_next_btn.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 赋值音频名字，播放音频
     */
    private void playWord(boolean looping, final String musicName, final  int iOggNum) {
        // Example: prefix szdt/wordc/szdt_2_ with iNextNum 1 opens szdt/wordc/szdt_2_1.ogg; a
        // missing or unreadable file is caught and only logged.
        try {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor mAssetFile = getAssets().openFd(musicName + iNextNum + ".ogg");

            mMediaPlayer.setDataSource(mAssetFile.getFileDescriptor(), mAssetFile.getStartOffset(),
                    mAssetFile.getLength());
            // setDataSource has already read what it needs from the descriptor, so it can be
            // closed here.
            mAssetFile.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() blocks the calling thread until the clip is ready, and start() needs a
            // prepared player.
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener goes on the player just created, so each clip's end advances iNextNum and
        // calls nextplay with the same prefix and count, chaining the clips.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("tag","播放完毕");
                iNextNum += 1;
                nextplay(musicName,iOggNum);
            }
        });
    }
    //播放音频
    private void playMusic(boolean looping,String fileName) {
        // Unlike playWord, this plays the file name as given, adds no index and sets no completion
        // listener, so nothing follows when it ends.
        try {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor mAssetFile = getAssets().openFd(fileName);
            mMediaPlayer.setDataSource(mAssetFile.getFileDescriptor(), mAssetFile.getStartOffset(),
                    mAssetFile.getLength());
            mAssetFile.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取assets文件中的图片
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null if the asset cannot be opened or BitmapFactory cannot decode it; callers
        // pass the result straight to setImageBitmap.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
    /**
     * The lifecycle overrides only call super, so playback is neither paused nor resumed when the
     * screen is hidden or shown again.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player the field holds at this point, the background loop or a
        // narration clip.
        mMediaPlayer.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
