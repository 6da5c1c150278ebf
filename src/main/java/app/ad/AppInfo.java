/*
 * Immutable message holding five optional fields plus any unrecognized bytes, with a nested
 * builder and an adapter that sizes, encodes and decodes it as tagged protobuf fields 1 to 5. The
 * adapter's decode builds instances through the constructor. Encode writes the known fields in tag
 * order and then the saved unknown bytes, so unrecognized fields survive a decode and re-encode
 * round trip. Equality and hashing cover the unknown bytes as well as the five fields.
 */
package app.ad;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public final class AppInfo extends Message<AppInfo, AppInfo.Builder> {

    public static final AppInfoAdapter ADAPTER = new AppInfoAdapter();

    /**
     * Any field may be null, meaning its tag was absent; encode, encodedSize and toString all skip
     * null fields.
     */
    public final String dataVer;

    public final String installer;
    public final String pkgVer;

    public final Integer rev;

    public final String store;

    /**
     * Parameters follow tag order 1 to 5, which is the order decode passes them in; unknownFields
     * must hold already-encoded tagged fields, because encode writes them out unchanged.
     */
    public AppInfo(String pkgVer, Integer rev, String dataVer, String installer, String store, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pkgVer = pkgVer;
        this.rev = rev;
        this.dataVer = dataVer;
        this.installer = installer;
        this.store = store;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        // Unknown bytes are part of equality, so two messages with equal fields but different
        // preserved unknown data are not equal.
        return getUnknownFields().equals(appInfo.getUnknownFields()) && Internal.equals(this.pkgVer, appInfo.pkgVer) && Internal.equals(this.rev, appInfo.rev) && Internal.equals(this.dataVer, appInfo.dataVer) && Internal.equals(this.installer, appInfo.installer) && Internal.equals(this.store, appInfo.store);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means not yet computed, so a message whose hash works out to exactly
        // 0 recomputes it on every call.
        int result = this.memoizedHashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown-bytes hash, then for each field in tag order adds its hash (0
        // when null) and multiplies by 37; the last field is added without a final multiply.
        int hashCode = getUnknownFields().hashCode() * 37;
        String pkgVer = this.pkgVer;
        int hashCode2 = (hashCode + (pkgVer != null ? pkgVer.hashCode() : 0)) * 37;
        Integer rev = this.rev;
        int hashCode3 = (hashCode2 + (rev != null ? rev.hashCode() : 0)) * 37;
        String dataVer = this.dataVer;
        int hashCode4 = (hashCode3 + (dataVer != null ? dataVer.hashCode() : 0)) * 37;
        String installer = this.installer;
        int hashCode5 = (hashCode4 + (installer != null ? installer.hashCode() : 0)) * 37;
        String store = this.store;
        int hashCode6 = hashCode5 + (store != null ? store.hashCode() : 0);
        this.memoizedHashCode = hashCode6;
        return hashCode6;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Each present field gets a leading ", " that the replace below swaps for "App{"; with
        // only rev=7 set, the builder holds ", pkgRev=7" and becomes "App{pkgRev=7}".
        if (this.pkgVer != null) {
            sb.append(", pkgVer=");
            sb.append(this.pkgVer);
        }
        if (this.rev != null) {
            sb.append(", pkgRev=");
            sb.append(this.rev);
        }
        if (this.dataVer != null) {
            sb.append(", dataVer=");
            sb.append(this.dataVer);
        }
        if (this.installer != null) {
            sb.append(", installer=");
            sb.append(this.installer);
        }
        if (this.store != null) {
            sb.append(", store=");
            sb.append(this.store);
        }
        // With every field null the builder is empty; replace clamps its end index to the length,
        // so the result is "App{}".
        StringBuilder replace = sb.replace(0, 2, "App{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<AppInfo, Builder> {
        public String pkgVer;
        public String dataVer;
        public String installer;
        public Integer rev;
        public String store;
    }

    public static final class AppInfoAdapter extends ProtoAdapter {
        public AppInfoAdapter() {
            super(3, AppInfo.class);
        }

        /**
         * Mirrors encode field by field (tagged size of each present field plus the raw unknown
         * bytes), so a field added to one method must be added to the other.
         */
        @Override
        public final int encodedSize(Object value) {
            AppInfo appInfo = (AppInfo) value;
            String pkgVer = appInfo.pkgVer;
            int size = pkgVer != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, pkgVer) : 0;
            Integer rev = appInfo.rev;
            int size2 = size + (rev != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, rev) : 0);
            String dataVer = appInfo.dataVer;
            int size3 = size2 + (dataVer != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, dataVer) : 0);
            String installer = appInfo.installer;
            int size4 = size3 + (installer != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, installer) : 0);
            String store = appInfo.store;
            return appInfo.getUnknownFields().size() + size4 + (store != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, store) : 0);
        }

        @Override
        public final Object decode(ProtoReader protoReader) {
            // The token from beginMessage is handed back to endMessage once nextTag returns -1 at
            // the end of the message.
            long token = protoReader.beginMessage();
            String pkgVer = null;
            Integer rev = null;
            String dataVer = null;
            String installer = null;
            String store = null;
            // Writer and buffer are created on the first unknown tag only, so a message with only
            // known fields allocates nothing extra and gets ByteString.EMPTY.
            ProtoWriter protoWriter = null;
            Buffer buffer = null;
            while (true) {
                int tag = protoReader.nextTag();
                if (tag != -1) {
                    if (tag == 1) {
                        pkgVer = ProtoAdapter.STRING.decode(protoReader);
                    } else if (tag == 2) {
                        // rev is read as a raw varint here, while encode and encodedSize handle it
                        // through ProtoAdapter.INT32.
                        rev = protoReader.readVarint32();
                    } else if (tag == 3) {
                        dataVer = ProtoAdapter.STRING.decode(protoReader);
                    } else if (tag == 4) {
                        installer = ProtoAdapter.STRING.decode(protoReader);
                    } else if (tag != 5) {
                        // Unknown field: keep its raw value so it survives re-encoding.
                        int encoding = protoReader.fieldEncoding;
                        // Reads the value with the raw adapter for its wire encoding and writes it
                        // back under the same tag, keeping unknown fields in arrival order.
                        Object value = WireEncodings.rawAdapter(encoding).decode(protoReader);
                        if (protoWriter == null) {
                            buffer = new Buffer();
                            protoWriter = new ProtoWriter(buffer);
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            WireEncodings.rawAdapter(encoding).encodeWithTag(protoWriter, tag, value);
                        } catch (IOException e) {
                            // Writing to an in-memory okio Buffer does not raise IOException, so
                            // one is turned into an AssertionError.
                            throw new AssertionError();
                        }
                    } else {
                        store = ProtoAdapter.STRING.decode(protoReader);
                    }
                } else {
                    protoReader.endMessage(token);
                    ByteString unknownFields;
                    if (buffer != null) {
                        unknownFields = new ByteString(buffer.copy().readByteArray());
                    } else {
                        unknownFields = ByteString.EMPTY;
                    }
                    return new AppInfo(pkgVer, rev, dataVer, installer, store, unknownFields);
                }
            }
        }

        @Override
        public final void encode(ProtoWriter protoWriter, Object value) {
            // Known fields go out in tag order and unknown bytes last, wherever the unknown fields
            // first appeared in the input.
            AppInfo appInfo = (AppInfo) value;
            String pkgVer = appInfo.pkgVer;
            if (pkgVer != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, pkgVer);
            }
            Integer rev = appInfo.rev;
            if (rev != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, rev);
            }
            String dataVer = appInfo.dataVer;
            if (dataVer != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, dataVer);
            }
            String installer = appInfo.installer;
            if (installer != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, installer);
            }
            String store = appInfo.store;
            if (store != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, store);
            }
            protoWriter.writeBytes(appInfo.getUnknownFields());
        }
    }
}
