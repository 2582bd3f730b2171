package com.evvemex.teller.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a muted clip in a loop, started as soon as its URI is set.
 */
public class VideoPlayer extends VideoView implements MediaPlayer.OnPreparedListener {

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
    }

    public void setVideoUri(Uri uri) {
        setVideoURI(uri);
        start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        mp.setVolume(0f, 0f);
    }
}
