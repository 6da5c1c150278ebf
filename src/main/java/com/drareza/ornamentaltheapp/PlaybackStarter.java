/*
 * Sets up video playback when run. It creates a MediaPlayer and a TextureView in
 * VideoPlayerHolder's shared static fields, wires the listener object to every player and surface
 * callback, and adds the view to the layout. It then opens path as a packaged asset and, if any
 * step throws, retries with path as a URL on the same player. The outcome is written to state's
 * status and playState.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yoyogames.runner.RunnerJNILib;

import java.io.IOException;

public final class PlaybackStarter implements Runnable {
    public final VideoPlayerHolder state;
    public final VideoPlayerHolder listener;
    public final String path;

    public PlaybackStarter(VideoPlayerHolder state, VideoPlayerHolder listener, String path) {
        this.state = state;
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            VideoPlayerHolder.context = RunnerJNILib.ms_context;
            VideoPlayerHolder.assets = VideoPlayerHolder.context.getResources().getAssets();

            VideoPlayerHolder.mediaPlayer = new MediaPlayer();
            VideoPlayerHolder.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            VideoPlayerHolder.mediaPlayer.setOnCompletionListener(listener);
            VideoPlayerHolder.mediaPlayer.setOnInfoListener(listener);
            VideoPlayerHolder.mediaPlayer.setOnErrorListener(listener);
            VideoPlayerHolder.mediaPlayer.setOnPreparedListener(listener);
            VideoPlayerHolder.mediaPlayer.setOnBufferingUpdateListener(listener);
            VideoPlayerHolder.mediaPlayer.setOnSeekCompleteListener(listener);
            VideoPlayerHolder.mediaPlayer.setOnVideoSizeChangedListener(listener);

            VideoPlayerHolder.textureView = new TextureView(VideoPlayerHolder.context);
            VideoPlayerHolder.textureView.setSurfaceTextureListener(listener);

            // Adding a view changes the layout, which Android allows only on the UI thread, so run
            // has to execute there.
            ViewGroup view = (ViewGroup) ((Activity) VideoPlayerHolder.context).findViewById(R.id.demogl).getParent();
            // A 1x1 view inserted at child index 0 is drawn beneath the parent's other children.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
            view.addView(VideoPlayerHolder.textureView, 0, params);

            if (VideoPlayerHolder.textureView == null) {
                Log.i("yoyo", "VideoPlayback, failed to create textureview");
                return;
            }

            VideoPlayerHolder.mediaPlayer.reset();
            AssetFileDescriptor afd = VideoPlayerHolder.assets.openFd(path);
            VideoPlayerHolder.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer allows the descriptor to be closed once setDataSource has returned.
            afd.close();
            // prepareAsync returns at once and readiness arrives through the listener's
            // OnPreparedListener, so status 0 with playState 1 means preparation has started, not
            // finished.
            VideoPlayerHolder.mediaPlayer.prepareAsync();
            state.status = 0;
            state.playState = 1;

        } catch (Exception exception) {
            try {
                Log.i("yoyo", "Unable to find media:" + path + " in bundle, trying to play from URL");
                VideoPlayerHolder.mediaPlayer.setDataSource(path);
                VideoPlayerHolder.mediaPlayer.prepareAsync();
                state.status = 0;
                state.playState = 1;

            } catch (IOException e) {
                // Status -1 means that neither the asset nor the URL could be set as the data
                // source.
                state.status = -1;
                Log.i("yoyo", "Exception thrown initing video player:" + e);
            }
        }
    }
}
