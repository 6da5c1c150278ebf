/*
 * Re-opens the held VideoDecoder when run. The type is not checked, so arg must be a VideoDecoder
 * whatever type is passed.
 */
package runnables;

import wallpaper.VideoDecoder;

/**
 * A task holding one object, picked by type. Type 15 re-opens a video decoder whose codec failed
 * to start; the decoder's startFailures, kept across attempts, limits how often this is posted.
 */
public final class CallbackRunnable implements Runnable {
    public final Object arg;
    public final int type;

    public CallbackRunnable(Object arg, int type) {
        this.arg = arg;
        this.type = type;
    }

    @Override
    public void run() {
        // type 15, the only one posted: open() builds a new extractor and decoder thread.
        ((VideoDecoder) arg).open();
    }
}
