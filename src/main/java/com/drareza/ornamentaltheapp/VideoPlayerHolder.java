/*
 * Plays one video for the runner through a MediaPlayer that draws into a TextureView. open hands a
 * PlaybackStarter to the UI thread, and the MediaPlayer callbacks then move status and playState,
 * which stay public for reading. The player and view are static, shared by every holder, and the
 * player is attached to the view once its texture is available.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.yoyogames.runner.RunnerJNILib;

/**
 * The runner's video player: one MediaPlayer shown through a 1x1 TextureView under the game view.
 * open() starts a file; the listeners keep status and playState for the runner to read.
 */
public class VideoPlayerHolder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
    public static Context context;
    public static AssetManager assets;
    public static MediaPlayer mediaPlayer;
    public static TextureView textureView;

    /** -1 the video could not be played, 0 preparing, 1 prepared, 2 played to its end. */
    public int status;
    /** 1 while playback is wanted, 0 once it has stopped. */
    public int playState;

    /** Plays a bundled asset, or else a path or URL; the player is built on the UI thread. */
    public void open(String path) {
        ((Activity) RunnerJNILib.ms_context).runOnUiThread(new PlaybackStarter(this, this, path));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        status = 1;
        // Starts only if playback is still wanted when preparation ends; if playState was set to 0
        // meanwhile, the player stays prepared without playing.
        if (playState == 1) mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        status = 2;
        playState = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        status = -1;
        playState = 0;
        // Handled: no completion call follows.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // false: info events are left unhandled here.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Attaches whatever player is in the static mediaPlayer when the texture appears.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The player draws into the view's texture once it exists.
        mediaPlayer.setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // true lets the view release the texture itself; nothing else is released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
