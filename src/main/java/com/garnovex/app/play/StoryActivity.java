/*
 * Plays a paged audio story from the subclass's asset folder. onCreate loops a background track;
 * play shows page 1, and each clip's completion callback raises iNextNum and calls nextplay, which
 * plays the next clip or ends the page by revealing the next button, or on page 7 the end image.
 * playMusic releases and replaces the shared mMediaPlayer before every file, so narration stops
 * the loop instead of mixing with it.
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

/**
 * Story screen in SzdtActivity's form, for the stories whose assets lie under story/: pages
 * story/story_1.jpg to story_7.jpg, two clips a page and one on page 7 in story/wordc, and the loop
 * story/sound/sound/story-beijingyin.ogg. Page 1 starts from the play button and each later page
 * from the next button, up to page 7.
 */
public abstract class StoryActivity extends AppCompatActivity implements View.OnClickListener{

    private final String story;
    private final int layout, bgId, endId, playId, nextId;
    //广告
    private LinearLayout adBannerContainer;
    ImageView bg_iv,end_iv;
    Button play_btn,next_btn;
    /**
     * Current page number, 1 to 7; it is raised before the next page's files are named.
     */
    int iNextBtnClick = 1;//图片按钮点击次数
    /**
     * Index of the clip within the current page; nextplay resets it to 0 only when it shows the
     * next button.
     */
    int iNextNum = 0;//音频播放顺序
    /**
     * Exists so the first playMusic call has a player to release; onCreate replaces it at once.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();//播放音频类
    private int iXmBannerRun = 0;//是否运行小米banner

    /**
     * story is both folder and file prefix: with "lmst", page 2 is lmst/lmst_2.jpg.
     */
    protected StoryActivity(String story, int layout, int bgId, int endId, int playId, int nextId) {
        this.story = story;
        this.layout = layout;
        this.bgId = bgId;
        this.endId = endId;
        this.playId = playId;
        this.nextId = nextId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        adBannerContainer = findViewById(R.id.sg_adContainer);
        SharedPreferences pre = getSharedPreferences("AdFourIfRun", Context.MODE_PRIVATE);
        this.iXmBannerRun =pre.getInt("XmRun",0);//是否运行小米广告
        // Any nonzero XmRun shows the container and loads the ad; 0 keeps the layout's visibility.
        if(iXmBannerRun != 0){
            adBannerContainer.setVisibility(View.VISIBLE);
            adBannerContainer.bringToFront();
            ShowAllBannerAd.fetchAd(this, adBannerContainer);// 加载小米Banner广告
        }
        bg_iv = findViewById(bgId);
        end_iv = findViewById(endId);
        findViewById(R.id.home_page_btn).setOnClickListener(this);
        play_btn = findViewById(playId);
        play_btn.setOnClickListener(this);
        next_btn = findViewById(nextId);
        next_btn.setOnClickListener(this);
        playMusic(true,story+"/sound/sound/"+story+"-beijingyin.ogg");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.home_page_btn){//返回
            mMediaPlayer.release();
            finish();
        }else if(v.getId() == nextId){//点击下一页
            // Hiding the button first stops a second tap from skipping a page; nextplay shows it
            // again only after this page's clips finish, with iNextNum already back at 0.
            next_btn.setVisibility(View.GONE);
            iNextBtnClick += 1;
            bg_iv.setImageBitmap(getImageFromAssetsFile(story+"/"+story+"_"+iNextBtnClick + ".jpg"));
            // From page 1 this tap gives page 2: image lmst_2.jpg and clips
            // lmst/wordc/lmst_2_0.ogg then _1.ogg; page 7 has one clip.
            playWord(false,story+"/wordc/"+story+"_"+iNextBtnClick+"_",7 == iNextBtnClick ? 1 : 2);
        }else if(v.getId() == playId){//播放
            bg_iv.setImageBitmap(getImageFromAssetsFile(story+"/"+story+"_1.jpg"));
            play_btn.setVisibility(View.GONE);
            mMediaPlayer.release();
            playWord(false,story+"/wordc/"+story+"_1_",2);
        }
    }
    //播放下一段音频，全部播完后显示结束图或下一页按钮
    public void nextplay(String musicName,int iOggNum){ //iOggNum 音频个数
        if(iNextNum < iOggNum){//所有音频没播放完
            playWord(false,musicName,iOggNum);
        }else{
            // On page 7 iNextNum is not reset and next stays hidden, so the story stops at the end
            // image.
            if(7 == iNextBtnClick){
                end_iv.setVisibility(View.VISIBLE);
            }else{
                iNextNum = 0;
                next_btn.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 赋值音频名字，播放音频
     */
    private void playWord(boolean looping, final String musicName, final  int iOggNum) {
        playMusic(looping, musicName + iNextNum + ".ogg");
        // The listener goes on the new player each time because playMusic replaced the object; a
        // clip whose file failed to open never completes, so the sequence halts.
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
        try {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor mAssetFile = getAssets().openFd(fileName);
            mMediaPlayer.setDataSource(mAssetFile.getFileDescriptor(), mAssetFile.getStartOffset(),
                    mAssetFile.getLength());
            // The player keeps its own reference to the data source, so the descriptor can be
            // closed once setDataSource returns.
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
        // Null when the asset cannot be opened; decodeStream can also give null for data it cannot
        // decode.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player is current, the loop or a clip.
        mMediaPlayer.release();
    }
}
