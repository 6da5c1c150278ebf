// Stand-in for Wire's FieldEncoding.rawProtoAdapter() on the unboxed encoding (1 VARINT .. 4 FIXED32)
package app.ad;

public final class WireEncodings {
    public static ProtoAdapter.RawAdapter rawAdapter(int fieldEncoding) {
        return new ProtoAdapter.RawAdapter(fieldEncoding);
    }
}
