// Stand-in for an R8-merged helper: Wire's FieldEncoding.rawProtoAdapter() on the unboxed encoding (1 VARINT .. 4 FIXED32)
package androidx.fragment.app;

import app.ad.ProtoAdapter;

public final class WireEncodings {
    public static ProtoAdapter.RawAdapter rawAdapter(int fieldEncoding) {
        return new ProtoAdapter.RawAdapter(fieldEncoding);
    }
}
