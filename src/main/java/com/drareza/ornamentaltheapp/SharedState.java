package com.drareza.ornamentaltheapp;

/**
 * Static, so one ConfigStore is shared by the whole process.
 */
public final class SharedState {
    public static app.ad.ConfigStore instance;
}
