package com.drareza.ornamentaltheapp;

/**
 * Carries the arguments for loadExternalSpriteIndexed so the call can be posted to run later.
 */
public final class OsCallTask implements Runnable {
    public final String value;
    public final int code;

    public OsCallTask(String value, int code) {
        this.value = value;
        this.code = code;
    }

    @Override
    public final void run() {
        String value1 = value;
        OSUtils.loadExternalSpriteIndexed(code, value1);
    }
}
