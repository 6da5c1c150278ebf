// Stand-in for an R8-merged helper: a(n) is WireEncodings.rawAdapter(n)
package androidx.fragment.app;

import app.ad.ProtoAdapter;

public final class t0_2 {
    public static ProtoAdapter.RawAdapter a(int fieldEncoding) {
        return WireEncodings.rawAdapter(fieldEncoding);
    }
}
