/*
 * Drives VideoPlayerHolder under Robolectric's ShadowMediaPlayer. open attaches a TextureView
 * beneath the game view; the shadow player becomes prepared after its registered delay and then
 * starts. status and playState track opening, playing, completion and failure, while ShadowLooper
 * advances the clock.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackStarterTest {
    private RunnerActivity activity;
    /**
     * A new holder for each test, while textureView and mediaPlayer are read as static fields of
     * VideoPlayerHolder.
     */
    private final VideoPlayerHolder holder = new VideoPlayerHolder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RunnerActivity.class).create().get();
    }

    @Test
    public void playsTheFileToItsEndUnderTheGameView() {
        // Not a bundled asset, so the player falls back to the path; 2 s long, ready after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("intro.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 100));
        holder.open("intro.mp4");
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.demogl).getParent();
        // Child 0 of the game view's parent, so the video is drawn below the game.
        assertSame(VideoPlayerHolder.textureView, parent.getChildAt(0));
        assertEquals("status 0 playState 1", "status " + holder.status + " playState " + holder.playState);

        // The 100 ms preparation delay elapses, after which status becomes 1 and the player is
        // STARTED.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, holder.status);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(VideoPlayerHolder.mediaPlayer).getState());
        // Advancing past the 2000 ms length completes playback: status 2 and playState 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("status 2 playState 0", "status " + holder.status + " playState " + holder.playState);
    }

    @Test
    public void fileThatCannotBeOpenedSetsStatusMinusOne() {
        // The data source throws on open; open must report status -1 and leave playState at 0
        // instead of passing the exception on.
        ShadowMediaPlayer.addException(DataSource.toDataSource("gone.mp4"), new IOException("no such file"));
        holder.open("gone.mp4");
        assertEquals(-1, holder.status);
        assertEquals(0, holder.playState);
    }
}
