/*
 * When run, passes the saved index and filename, in that order, to
 * OSUtils.loadExternalSpriteIndexed; both are fixed at construction.
 */
package com.drareza.ornamentaltheapp;

/**
 * Carries the arguments for loadExternalSpriteIndexed so the call can be posted to run later.
 */
public final class ExternalSpriteLoadTask implements Runnable {
    public final String filename;
    public final int index;

    public ExternalSpriteLoadTask(String filename, int index) {
        this.filename = filename;
        this.index = index;
    }

    @Override
    public final void run() {
        OSUtils.loadExternalSpriteIndexed(index, filename);
    }
}
