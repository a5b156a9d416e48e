/*
 * Plays a paged picture story from the assets folder. A looping background track starts in
 * onCreate, the play button shows page 1 and voices its clips, and each next-button press advances
 * one page. All audio shares one MediaPlayer field that each play method releases and replaces, so
 * only one of those sounds plays at a time. Clip playback chains through the completion listener:
 * playWord plays clip iNextNum of the page, the listener increments it and calls nextplay, which
 * plays the next clip or ends the page.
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

public class HldjActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView hldj_bg_iv ;
    ImageView hldj_end_iv ;
    Button hldj_play_btn ;
    Button hldj_next_btn ;

    /**
     * Current page number, starting at 1 for the page the play button shows. Each next press
     * increments it before the image and clip paths are built from it.
     */
    int iNextBtnClick = 1 ;//下一步点击次数
    /**
     * Index of the clip playing within the current page, which playWord appends to the path. It
     * resets to 0 only when a page other than 7 finishes its clips.
     */
    int iNextNum = 0 ;


    Boolean musicFinish = false ;

    //音频
    // 用来播放音频的变量
    MediaPlayer mMediaPlayer = new MediaPlayer();

    //导入jpg
    String jpgFilePath = "hldj/hldj_1.jpg";//图片文件路径
    //导入 字 音频
    String soundFilePath = "hldj/sound/hldj_1_1_0.ogg";//音频文件路径


    /**
     * 广告上报相关参数
     */
    private LinearLayout adBannerContainer;
    /**
     * Copied from the XmRun key of the AdFourIfRun preferences. A stored 0 or a missing key skips
     * showing the container and fetching the banner.
     */
    private int iXmBannerRun = 0;
    /**
     * 广告上报相关参数  end
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hldj);

        /**
         * 广告上报  start
         */
        adBannerContainer = findViewById(R.id.sg_adContainer);
        SharedPreferences spF = getSharedPreferences("AdFourIfRun", Context.MODE_PRIVATE);
        iXmBannerRun = spF.getInt("XmRun", 0);//小米banner广告
        if (0 != iXmBannerRun) {
            adBannerContainer.setVisibility(View.VISIBLE);
            // Raises the container above its siblings so the story images do not cover the banner.
            adBannerContainer.bringToFront();
            ShowAllBannerAd.fetchAd(this, adBannerContainer);
        }
        /**
         * 广告上报  end
         */


        hldj_bg_iv = findViewById(R.id.hldj_bg_iv);
        hldj_end_iv = findViewById(R.id.hldj_end_iv);

        findViewById(R.id.home_page_btn).setOnClickListener(this);
        hldj_play_btn = findViewById(R.id.hldj_play_btn);
        hldj_play_btn .setOnClickListener(this);
        hldj_next_btn = findViewById(R.id.hldj_next_btn);
        hldj_next_btn.setOnClickListener(this);

        //播放背景音乐
        String beijing = "hldj/sound/sound/hldj-beijingyin.ogg";
        // Looping, so it plays until the play button or home button releases the player.
        playMusic(true,beijing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_btn:
                // Releasing before finish stops the current sound at once; onDestroy releases the
                // player again.
                mMediaPlayer.release();
                finish() ;
                break;
            case R.id.hldj_play_btn:
                //导入第一页
                hldj_bg_iv.setImageBitmap(getImageFromAssetsFile("hldj/hldj_1.jpg"));
                hldj_play_btn.setVisibility(View.GONE);

                // Stops the looping background track before the narration starts.
                mMediaPlayer.release();
                //开始  第一页的  字音频
                playWord(false, "hldj/wordc/hldj_1_", 2);
                break;
            case R.id.hldj_next_btn:
                //导入 下一步 图片。。。
                //导入jpg
                hldj_next_btn.setVisibility(View.GONE);
                iNextBtnClick ++ ;
                // For example, the first press moves from page 1 to page 2 and loads
                // hldj/hldj_2.jpg.
                jpgFilePath = "hldj/hldj_" + iNextBtnClick + ".jpg";
                hldj_bg_iv.setImageBitmap(getImageFromAssetsFile(jpgFilePath));
                //播放  字音频
                // Clip count per page: 3 for pages 3 and 4, 1 for page 7, and 2 for every other
                // page. It must match the number of hldj_N_k.ogg assets.
                if(3==iNextBtnClick || 4==iNextBtnClick){
                    playWord(false, "hldj/wordc/hldj_" + iNextBtnClick + "_", 3);
                }
                else if(7 == iNextBtnClick){
                    playWord(false, "hldj/wordc/hldj_" + iNextBtnClick + "_", 1);
                }else{
                    playWord(false, "hldj/wordc/hldj_" + iNextBtnClick + "_", 2);
                }




                break;
        }
    }

    /**
     * 一段字音频播放完毕后：继续播放下一段，或显示下一步按钮/结束图
     *
     */
    public void nextplay(String musicPath, int iOggNum){
        // Runs after the listener has incremented iNextNum. With 2 clips on page 5, clip 0 ends
        // with iNextNum at 1, so clip 1 plays. Clip 1 ends with it at 2, equal to the count, so it
        // resets to 0 and the next button appears. On page 7 it is not reset and the button stays
        // hidden.
        if (iNextNum < iOggNum) {
            playWord(false, musicPath, iOggNum);
        } else {
            if(7 == iNextBtnClick){
                hldj_end_iv.setVisibility(View.VISIBLE);
            }else{
                iNextNum = 0;
                hldj_next_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens path + iNextNum + ".ogg" as an asset descriptor. If opening or preparing throws, the
     * trace is printed and the listener still attaches, but the new player never starts, so no
     * completion fires and the chain stops.
     */
    private void playWord(boolean isLooping, String path, int iOggNum) {
        try {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            AssetManager assetManager = getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd(path + iNextNum+".ogg");
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player no longer needs the descriptor once setDataSource has returned, so it is
            // closed here.
            fileDescriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous, so start can follow directly.
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(isLooping);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //播放完毕后监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("tag", "播放完毕");

                // Incremented before nextplay so that it names the clip to play next.
                iNextNum ++ ;
                nextplay(path, iOggNum);
            }
        });
    }


    /**
     * Follows the same release-and-recreate sequence as playWord, but takes a full asset path and
     * sets no completion listener, so nothing follows the track.
     */
    private void playMusic(boolean isLooping, String path) {
        try {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            AssetManager assetManager = getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd(path);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(isLooping);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /*
     * 播放音乐方法
     */
    public void music(String musictitle)	{

        // Builds a separate MediaPlayer that is kept in no field, so it plays alongside
        // mMediaPlayer and none of this class's release calls reach it. Only IOException is
        // caught.
        try	{

            AssetFileDescriptor assetFileDescriptor = this.getAssets().openFd(musictitle);

            MediaPlayer mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());

            Log.d("misic",String.format("assets根目录下找到%d个文件（夹）：",assetFileDescriptor.getLength()));

            mediaPlayer.prepare();

            mediaPlayer.setLooping(false);

            mediaPlayer.start();

        }catch	(IOException e)	{

            e.printStackTrace();

        }

    }


    /**
     * 以最简单的方式获取内置资源
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened or decoded. Callers pass the result
        // straight to setImageBitmap.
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
     * This and the other empty lifecycle overrides only call super, so audio keeps playing in the
     * background until onDestroy or the home button releases the player.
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
        // Frees whichever player is current, so leaving with Back also stops the audio.
        mMediaPlayer.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
