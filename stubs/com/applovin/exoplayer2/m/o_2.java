// Stand-in for AppLovin's ExoPlayer copy: VideoSize (renamed; a type only here)
package com.applovin.exoplayer2.m;

public final class o_2 {
}
