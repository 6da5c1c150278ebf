// Stand-in for InMobi's internals (renamed); a type only here
package com.inmobi.media;

public final class ck {
}
