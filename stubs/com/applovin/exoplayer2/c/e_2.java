// Stand-in for AppLovin's ExoPlayer copy: DecoderCounters (renamed; a type only here)
package com.applovin.exoplayer2.c;

public final class e_2 {
}
