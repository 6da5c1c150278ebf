/*
 * Protocol-buffer message with three optional message fields, plus unrecognized fields kept as raw
 * bytes. The fields are info (tag 1), app (tag 2) and user (tag 3). equals, hashCode and toString
 * all cover the same fields. InfoSetAdapter sizes, encodes and decodes the message, so unknown
 * fields survive a decode-then-encode round trip. The single ADAPTER is built in the static
 * initializer and passed to every instance.
 */
package app.ad;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public final class InfoSet extends Message<InfoSet, Object> {

    public static final InfoSetAdapter ADAPTER;

    public final Info info;
    public final AppInfo app;
    public final User user;

    public InfoSet(Info info, AppInfo app, User user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.info = info;
        this.app = app;
        this.user = user;
    }

    /**
     * Unknown fields count toward equality. Two messages with equal known fields but different
     * unrecognized bytes are not equal. Each nullable field pair is compared through
     * Internal.equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof InfoSet)) return false;

        InfoSet otherSet = (InfoSet) other;
        return getUnknownFields().equals(otherSet.getUnknownFields())
                && Internal.equals(info, otherSet.info)
                && Internal.equals(app, otherSet.app)
                && Internal.equals(user, otherSet.user);
    }

    /**
     * The result is cached in memoizedHashCode, where 0 means not computed yet, so a hash that
     * really is 0 is recomputed on each call. Each null field adds 0. Example: unknown hash 1,
     * info 2, app null, user 3 gives ((1*37+2)*37+0)*37+3 = 53394.
     */
    @Override
    public final int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = getUnknownFields().hashCode() * 37;
            Object value;
            
            value = info;
            int h1 = h + (value != null ? value.hashCode() : 0);

            value = app;
            int h2 = h1 * 37 + (value != null ? value.hashCode() : 0);

            value = user;
            h = h2 * 37 + (value != null ? value.hashCode() : 0);
            
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Each present field is appended after a leading ", ". replace(0, 2, ...) then turns that
     * first separator into "InfoSet{". With only app set this gives InfoSet{app=...}. With no
     * fields set, the empty builder becomes InfoSet{}.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Object value;
        
        value = info;
        if (value != null) { sb.append(", info="); sb.append(value); }
        
        value = app;
        if (value != null) { sb.append(", app="); sb.append(value); }
        
        value = user;
        if (value != null) { sb.append(", user="); sb.append(value); }
        
        return sb.replace(0, 2, "InfoSet{")
                 .append('}')
                 .toString();
    }

    static {
        ADAPTER = new InfoSetAdapter();
    }

    public static final class InfoSetAdapter extends ProtoAdapter {
        public InfoSetAdapter() { super(3, InfoSet.class); }

        /**
         * Adds each present field's tagged size to the raw unknown bytes, which encode writes
         * verbatim after the known fields.
         */
        @Override
        public final int encodedSize(Object obj) {
            InfoSet infoSet = (InfoSet) obj;
            int size;
            
            Info info = infoSet.info;
            size = (info != null ? Info.ADAPTER.encodedSizeWithTag(1, info) : 0);
            
            AppInfo app = infoSet.app;
            size += (app != null ? AppInfo.ADAPTER.encodedSizeWithTag(2, app) : 0);
            
            User user = infoSet.user;
            size += (user != null ? User.ADAPTER.encodedSizeWithTag(3, user) : 0);

            return size + infoSet.getUnknownFields().size();
        }

        /**
         * Reads tags until nextTag returns -1. Tags 1 to 3 fill the known fields, and a repeated
         * tag overwrites the earlier value. Any other tag is decoded with the raw adapter for its
         * wire encoding and re-encoded into a buffer created on first need, so it keeps its tag
         * and encoding.
         */
        @Override
        public final Object decode(ProtoReader reader) {
            final long token = reader.beginMessage();
            Buffer buffer = null;
            ProtoWriter writer = null;
            
            Info info = null;
            AppInfo app = null;
            User user = null;

            while (true) {
                final int tag = reader.nextTag();
                if (tag == -1) break;
                if (tag != 3) {
                    if (tag != 2) {
                        if (tag != 1) {
                            if (buffer == null) {
                                buffer = new Buffer();
                                writer = new ProtoWriter(buffer);
                            }
                            int fieldEncoding = reader.fieldEncoding;
                            Object value = WireEncodings.rawAdapter(fieldEncoding).decode(reader);
                            try {
                                // keeps the checked catch below legal
                                if (false) {
                                    throw (IOException) null;
                                }
                                WireEncodings.rawAdapter(fieldEncoding).encodeWithTag(writer, tag, value);
                            } catch (IOException e) {
                                // Writes go to an in-memory okio Buffer, so an IOException here
                                // would be an internal error.
                                throw new AssertionError();
                            }
                        } else {
                            info = Info.ADAPTER.decode(reader);
                        }
                    } else {
                        app = (AppInfo)AppInfo.ADAPTER.decode(reader);
                    }
                } else {
                    user = User.ADAPTER.decode(reader);
                }
            }

            // endMessage uses the token from beginMessage to close this message's scope.
            reader.endMessage(token);
            ByteString byteString;
            if (buffer != null) {
                // Unknown bytes are copied out of the buffer; when none were seen, the shared
                // EMPTY value is used instead.
                byteString = new ByteString(buffer.copy().readByteArray());
            } else {
                byteString = ByteString.EMPTY;
            }
            
            return new InfoSet(info, app, user, byteString);
        }

        /**
         * Fields are written in tag order 1, 2, 3, followed by the unknown bytes, matching what
         * encodedSize counts.
         */
        @Override
        public final void encode(ProtoWriter writer, Object obj) {
            InfoSet infoSet = (InfoSet) obj;
            Info info = infoSet.info;
            if (info != null) Info.ADAPTER.encodeWithTag(writer, 1, info);
            
            AppInfo app = infoSet.app;
            if (app != null) AppInfo.ADAPTER.encodeWithTag(writer, 2, app);
            
            User user = infoSet.user;
            if (user != null) User.ADAPTER.encodeWithTag(writer, 3, user);

            writer.writeBytes(infoSet.getUnknownFields());
        }
    }
}
