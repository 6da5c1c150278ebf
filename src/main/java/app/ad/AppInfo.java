package app.ad;

import java.io.IOException;

/**
 * Five optional fields; null means absent, and an absent field is neither encoded nor counted in
 * the size.
 */
public final class AppInfo extends Message2<AppInfo, AppInfo.Builder> {

    public static final AppInfoAdapter ADAPTER = new AppInfoAdapter();

    public final String dataVer;

    public final String installer;
    public final String pkgVer;

    public final Integer rev;

    public final String store;

    public AppInfo(String str, Integer num, String str2, String str3, String str4, ByteString byteString) {
        super(ADAPTER, byteString);
        this.pkgVer = str;
        this.rev = num;
        this.dataVer = str2;
        this.installer = str3;
        this.store = str4;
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
        // Unknown fields count too, so messages with equal known fields but different unknown
        // bytes are not equal.
        return getUnknownFields().equals(appInfo.getUnknownFields()) && Equality.areEqual(this.pkgVer, appInfo.pkgVer) && Equality.areEqual(this.rev, appInfo.rev) && Equality.areEqual(this.dataVer, appInfo.dataVer) && Equality.areEqual(this.installer, appInfo.installer) && Equality.areEqual(this.store, appInfo.store);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a hash that really comes out as 0 is recomputed on every
        // call.
        int result = this.memoizedHashCode;
        if (result != 0) {
            return result;
        }
        // Seeded from the unknown fields, then each field is folded in with a multiplier of 37; a
        // null field adds 0.
        int hashCode = getUnknownFields().hashCode() * 37;
        String str = this.pkgVer;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        Integer num = this.rev;
        int hashCode3 = (hashCode2 + (num != null ? num.hashCode() : 0)) * 37;
        String str2 = this.dataVer;
        int hashCode4 = (hashCode3 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.installer;
        int hashCode5 = (hashCode4 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.store;
        int hashCode6 = hashCode5 + (str4 != null ? str4.hashCode() : 0);
        this.memoizedHashCode = hashCode6;
        return hashCode6;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        if (this.pkgVer != null) {
            sb2.append(", pkgVer=");
            sb2.append(this.pkgVer);
        }
        if (this.rev != null) {
            sb2.append(", pkgRev=");
            sb2.append(this.rev);
        }
        if (this.dataVer != null) {
            sb2.append(", dataVer=");
            sb2.append(this.dataVer);
        }
        if (this.installer != null) {
            sb2.append(", installer=");
            sb2.append(this.installer);
        }
        if (this.store != null) {
            sb2.append(", store=");
            sb2.append(this.store);
        }
        // Overwrites the leading ", " of the first field with "App{"; with every field null the
        // builder is empty and the result is "App{}".
        StringBuilder replace = sb2.replace(0, 2, "App{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message2.Builder<AppInfo, Builder> {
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

        @Override
        public final int encodedSize(Object value) {
            AppInfo appInfo = (AppInfo) value;
            String str = appInfo.pkgVer;
            int size = str != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, str) : 0;
            Integer num = appInfo.rev;
            int size2 = size + (num != null ? ProtoAdapter.e.encodedSizeWithTag(2, num) : 0);
            String str2 = appInfo.dataVer;
            int size3 = size2 + (str2 != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, str2) : 0);
            String str3 = appInfo.installer;
            int size4 = size3 + (str3 != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, str3) : 0);
            String str4 = appInfo.store;
            // Must match encode: every non-null field with its tag, plus the raw unknown-field
            // bytes.
            return appInfo.getUnknownFields().size() + size4 + (str4 != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, str4) : 0);
        }

        @Override
        public final Object decode(ProtoReader protoReader) {
            long token = protoReader.beginMessage();
            String str = null;
            Integer num = null;
            String str2 = null;
            String str3 = null;
            String str4 = null;
            ProtoWriter protoWriter = null;
            Buffer buffer = null;
            while (true) {
                int tag = protoReader.nextTag();
                if (tag != -1) {
                    // If a tag repeats, the last occurrence wins because each read overwrites the
                    // local.
                    if (tag == 1) {
                        str = (String) ProtoAdapter.STRING.decode(protoReader);
                    } else if (tag == 2) {
                        num = protoReader.f();
                    } else if (tag == 3) {
                        str2 = (String) ProtoAdapter.STRING.decode(protoReader);
                    } else if (tag == 4) {
                        str3 = (String) ProtoAdapter.STRING.decode(protoReader);
                    } else if (tag != 5) {
                        // Unknown field: keep its raw value so it survives re-encoding.
                        int encoding = protoReader.h;
                        Object value = WireEncodings.rawAdapter(encoding).decode(protoReader);
                        // The buffer is created on the first unknown field only; a message without
                        // unknown fields ends with ByteString.EMPTY.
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
                            // An IOException from this write is turned into an AssertionError
                            // rather than propagated.
                            throw new AssertionError();
                        }
                    } else {
                        str4 = (String) ProtoAdapter.STRING.decode(protoReader);
                    }
                } else {
                    // nextTag returned -1, so the message is finished and must be closed before
                    // the result is built.
                    protoReader.endMessage(token);
                    Object adapter = AppInfo.ADAPTER;
                    ByteString unknownFields;
                    if (buffer != null) {
                        Buffer copy = buffer.Z();
                        Object byteStringRef = ByteString.e;
                        byte[] bytes = copy.readByteArray();
                        unknownFields = new ByteString(bytes);
                    } else {
                        unknownFields = ByteString.EMPTY;
                    }
                    String str5 = str;
                    AppInfo appInfo = new AppInfo(str5, num, str2, str3, str4, unknownFields);
                    return appInfo;
                }
            }
        }

        @Override
        public final void encode(ProtoWriter protoWriter, Object value) {
            AppInfo appInfo2 = (AppInfo) value;
            String str = appInfo2.pkgVer;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, str);
            }
            Integer num = appInfo2.rev;
            if (num != null) {
                ProtoAdapter.e.encodeWithTag(protoWriter, 2, num);
            }
            String str2 = appInfo2.dataVer;
            if (str2 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, str2);
            }
            String str3 = appInfo2.installer;
            if (str3 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, str3);
            }
            String str4 = appInfo2.store;
            if (str4 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, str4);
            }
            // Unknown fields go out after the known fields, so a decoded message re-encodes with
            // them intact.
            protoWriter.writeBytes(appInfo2.getUnknownFields());
        }
    }
}
