/*
 * Immutable message holding one user's profile, session, purchase and tag values, plus any
 * unrecognized fields kept as raw bytes. UserAdapter converts between a User and protobuf wire
 * bytes. decode fills a mutable UserBuilder tag by tag, and build hands those values to the
 * constructor. encode and encodedSize walk the same fields in the same order with the same null
 * checks. equals, hashCode and toString all cover every field and the unknown bytes, so a field
 * added to the class must be added to each of them and to all three adapter methods.
 */
package app.ad;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class User extends Message<User, User.UserBuilder> {
    /**
     * A single shared adapter instance, handed to the superclass by every constructor call.
     */
    public static final UserAdapter ADAPTER = new UserAdapter();

    /**
     * Each scalar field is null when it was never set or did not appear on the wire. encode skips
     * nulls, so an absent value and a value set to zero stay distinct after a round trip.
     */
    public final Long installed;
    public final String referrer;
    public final Integer fq7;
    public final Integer fq30;
    /**
     * Repeated field under tag 15; decode appends one PushMessage per occurrence of that tag.
     */
    public final List<PushMessage> pushes;
    public final Integer sessionTotalCount;
    public final Long sessionTotalDuration;
    public final Long sessionLastTime;
    public final Long sessionLastDuration;
    public final String purchaseCurrency;
    public final Integer purchaseTotalCount;
    public final Double purchaseTotalPrice;
    public final Long purchaseLastTime;
    public final Double purchaseLastPrice;
    public final String idfa;
    /**
     * Boolean fields have three states here: null, true or false. Only non-null values are
     * written, using BOOL under tags 24 and 25.
     */
    public final Boolean idfaOptout;
    public final String userId;
    public final Integer userLevel;
    public final Integer friendCount;
    public final String uv1;
    public final String uv2;
    public final String uv3;
    public final String uv4;
    public final String uv5;
    /**
     * Repeated string field under tag 26. encode writes it after the uv fields and before
     * pushOptout.
     */
    public final List<String> tags;
    public final Boolean pushOptout;

    /**
     * Arguments are positional and many share a type, such as the session Longs or uv1 through
     * uv5. A caller must match this exact order, because swapping two same-typed arguments
     * compiles without complaint; UserBuilder.build follows it.
     */
    public User(Long installed, String referrer, Integer fq7, Integer fq30, ProtoList pushes, Integer sessionTotalCount, Long sessionTotalDuration, Long sessionLastTime, Long sessionLastDuration, String purchaseCurrency, Integer purchaseTotalCount, Double purchaseTotalPrice, Long purchaseLastTime, Double purchaseLastPrice, String idfa, Boolean idfaOptout, String userId, Integer userLevel, Integer friendCount, String uv1, String uv2, String uv3, String uv4, String uv5, ProtoList tags, Boolean pushOptout, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.installed = installed;
        this.referrer = referrer;
        this.fq7 = fq7;
        this.fq30 = fq30;
        // Only the two repeated fields go through Internal.immutableCopyOf, each labelled with its
        // field name; every scalar is stored exactly as passed.
        this.pushes = Internal.immutableCopyOf("pushes", pushes);
        this.sessionTotalCount = sessionTotalCount;
        this.sessionTotalDuration = sessionTotalDuration;
        this.sessionLastTime = sessionLastTime;
        this.sessionLastDuration = sessionLastDuration;
        this.purchaseCurrency = purchaseCurrency;
        this.purchaseTotalCount = purchaseTotalCount;
        this.purchaseTotalPrice = purchaseTotalPrice;
        this.purchaseLastTime = purchaseLastTime;
        this.purchaseLastPrice = purchaseLastPrice;
        this.idfa = idfa;
        this.idfaOptout = idfaOptout;
        this.userId = userId;
        this.userLevel = userLevel;
        this.friendCount = friendCount;
        this.uv1 = uv1;
        this.uv2 = uv2;
        this.uv3 = uv3;
        this.uv4 = uv4;
        this.uv5 = uv5;
        this.tags = Internal.immutableCopyOf("tags", tags);
        this.pushOptout = pushOptout;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity is the fast path. Otherwise only another User can match, and the unknown bytes
        // are compared first, so two users with identical known fields but different unrecognized
        // bytes are unequal.
        if(other == this) {
            return true;
        } else if(other instanceof User) {
            User o = (User)other;
            // Scalars are compared through Internal.equals and the lists through List.equals,
            // which requires the same elements in the same order.
            return
                getUnknownFields().equals(o.getUnknownFields()) &&
                Internal.equals(this.installed, o.installed) &&
                Internal.equals(this.referrer, o.referrer) &&
                Internal.equals(this.fq7, o.fq7) &&
                Internal.equals(this.fq30, o.fq30) &&
                pushes.equals(o.pushes) &&
                Internal.equals(this.sessionTotalCount, o.sessionTotalCount) &&
                Internal.equals(this.sessionTotalDuration, o.sessionTotalDuration) &&
                Internal.equals(this.sessionLastTime, o.sessionLastTime) &&
                Internal.equals(this.sessionLastDuration, o.sessionLastDuration) &&
                Internal.equals(this.purchaseCurrency, o.purchaseCurrency) &&
                Internal.equals(this.purchaseTotalCount, o.purchaseTotalCount) &&
                Internal.equals(this.purchaseTotalPrice, o.purchaseTotalPrice) &&
                Internal.equals(this.purchaseLastTime, o.purchaseLastTime) &&
                Internal.equals(this.purchaseLastPrice, o.purchaseLastPrice) &&
                Internal.equals(this.idfa, o.idfa) &&
                Internal.equals(this.idfaOptout, o.idfaOptout) &&
                Internal.equals(this.userId, o.userId) &&
                Internal.equals(this.userLevel, o.userLevel) &&
                Internal.equals(this.friendCount, o.friendCount) &&
                Internal.equals(this.uv1, o.uv1) &&
                Internal.equals(this.uv2, o.uv2) &&
                Internal.equals(this.uv3, o.uv3) &&
                Internal.equals(this.uv4, o.uv4) &&
                Internal.equals(this.uv5, o.uv5) &&
                tags.equals(o.tags) &&
                Internal.equals(this.pushOptout, o.pushOptout);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // memoizedHashCode comes from the superclass, and 0 doubles as its not-yet-computed
        // marker. A message whose hash happens to come out as exactly 0 is therefore recomputed on
        // every call.
        int result = memoizedHashCode;
        if(result == 0) {
            // Seeding the hash with the unknown bytes keeps it consistent with equals, which also
            // compares them.
            result = getUnknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, or 0
            // for null, in declaration order; int overflow wraps silently. With seed h and
            // installed = 5L, this step gives h*37 + 5, because Long.hashCode of a small positive
            // value is the value itself.
            result = result*37 + (this.installed != null ? this.installed.hashCode() : 0);
            result = result*37 + (this.referrer != null ? this.referrer.hashCode() : 0);
            result = result*37 + (this.fq7 != null ? this.fq7.hashCode() : 0);
            result = result*37 + (this.fq30 != null ? this.fq30.hashCode() : 0);
            // A list is hashed directly, so an empty list adds 1, the List hash of no elements,
            // rather than 0.
            result = result*37 + pushes.hashCode();
            result = result*37 + (this.sessionTotalCount != null ? this.sessionTotalCount.hashCode() : 0);
            result = result*37 + (this.sessionTotalDuration != null ? this.sessionTotalDuration.hashCode() : 0);
            result = result*37 + (this.sessionLastTime != null ? this.sessionLastTime.hashCode() : 0);
            result = result*37 + (this.sessionLastDuration != null ? this.sessionLastDuration.hashCode() : 0);
            result = result*37 + (this.purchaseCurrency != null ? this.purchaseCurrency.hashCode() : 0);
            result = result*37 + (this.purchaseTotalCount != null ? this.purchaseTotalCount.hashCode() : 0);
            result = result*37 + (this.purchaseTotalPrice != null ? this.purchaseTotalPrice.hashCode() : 0);
            result = result*37 + (this.purchaseLastTime != null ? this.purchaseLastTime.hashCode() : 0);
            result = result*37 + (this.purchaseLastPrice != null ? this.purchaseLastPrice.hashCode() : 0);
            result = result*37 + (this.idfa != null ? this.idfa.hashCode() : 0);
            result = result*37 + (this.idfaOptout != null ? this.idfaOptout.hashCode() : 0);
            result = result*37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result*37 + (this.userLevel != null ? this.userLevel.hashCode() : 0);
            result = result*37 + (this.friendCount != null ? this.friendCount.hashCode() : 0);
            result = result*37 + (this.uv1 != null ? this.uv1.hashCode() : 0);
            result = result*37 + (this.uv2 != null ? this.uv2.hashCode() : 0);
            result = result*37 + (this.uv3 != null ? this.uv3.hashCode() : 0);
            result = result*37 + (this.uv4 != null ? this.uv4.hashCode() : 0);
            result = result*37 + (this.uv5 != null ? this.uv5.hashCode() : 0);
            result = result*37 + tags.hashCode();
            result = result*37 + (this.pushOptout != null ? this.pushOptout.hashCode() : 0);
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // Every present field appends a piece shaped like ", name=value", and null scalars are
        // left out. Each piece carries its own leading separator, so the first one has to be
        // trimmed afterwards.
        if(this.installed != null) { builder.append(", installed="); builder.append(this.installed); }
        if(this.referrer != null) { builder.append(", referrer="); builder.append(this.referrer); }
        if(this.fq7 != null) { builder.append(", fq7="); builder.append(this.fq7); }
        if(this.fq30 != null) { builder.append(", fq30="); builder.append(this.fq30); }
        // The lists are tested with isEmpty instead of a null check, so an empty list is omitted
        // just like a null scalar.
        if(!this.pushes.isEmpty()) { builder.append(", pushes="); builder.append(this.pushes); }
        if(this.sessionTotalCount != null) { builder.append(", sessionTotalCount="); builder.append(this.sessionTotalCount); }
        if(this.sessionTotalDuration != null) { builder.append(", sessionTotalDuration="); builder.append(this.sessionTotalDuration); }
        if(this.sessionLastTime != null) { builder.append(", sessionLastTime="); builder.append(this.sessionLastTime); }
        if(this.sessionLastDuration != null) { builder.append(", sessionLastDuration="); builder.append(this.sessionLastDuration); }
        if(this.purchaseCurrency != null) { builder.append(", purchaseCurrency="); builder.append(this.purchaseCurrency); }
        if(this.purchaseTotalCount != null) { builder.append(", purchaseTotalCount="); builder.append(this.purchaseTotalCount); }
        if(this.purchaseTotalPrice != null) { builder.append(", purchaseTotalPrice="); builder.append(this.purchaseTotalPrice); }
        if(this.purchaseLastTime != null) { builder.append(", purchaseLastTime="); builder.append(this.purchaseLastTime); }
        if(this.purchaseLastPrice != null) { builder.append(", purchaseLastPrice="); builder.append(this.purchaseLastPrice); }
        if(this.idfa != null) { builder.append(", idfa="); builder.append(this.idfa); }
        if(this.idfaOptout != null) { builder.append(", idfaOptout="); builder.append(this.idfaOptout); }
        if(this.userId != null) { builder.append(", userId="); builder.append(this.userId); }
        if(this.userLevel != null) { builder.append(", userLevel="); builder.append(this.userLevel); }
        if(this.friendCount != null) { builder.append(", friendCount="); builder.append(this.friendCount); }
        if(this.uv1 != null) { builder.append(", uv1="); builder.append(this.uv1); }
        if(this.uv2 != null) { builder.append(", uv2="); builder.append(this.uv2); }
        if(this.uv3 != null) { builder.append(", uv3="); builder.append(this.uv3); }
        if(this.uv4 != null) { builder.append(", uv4="); builder.append(this.uv4); }
        if(this.uv5 != null) { builder.append(", uv5="); builder.append(this.uv5); }
        if(!this.tags.isEmpty()) { builder.append(", tags="); builder.append(this.tags); }
        if(this.pushOptout != null) { builder.append(", pushOptout="); builder.append(this.pushOptout); }

        // Replaces the first two characters, the leading ", ", with "User{". With only referrer =
        // "x" set, the builder holds ", referrer=x" and the result is User{referrer=x}. With
        // nothing set the builder is empty, replace clamps its end to the length, and the result
        // is User{}.
        return builder.replace(0, 2, "User{").append('}').toString();
    }

    public static final class UserAdapter extends ProtoAdapter<User> {
        public UserAdapter() { super(3, User.class);}

        @Override
        public final void encode(ProtoWriter writer, User value) {
            // Fields are written in declaration order rather than tag order, so tag 13 reaches the
            // wire before tag 3. decode dispatches on the tag alone, so the order has no effect on
            // reading.
            if(value.installed != null) ProtoAdapter.INT64       .encodeWithTag(writer, 1,    value.installed);
            if(value.referrer != null)  ProtoAdapter.STRING      .encodeWithTag(writer, 2,    value.referrer);
            if(value.fq7 != null)       ProtoAdapter.INT32       .encodeWithTag(writer, 13,   value.fq7);
            if(value.fq30 != null)      ProtoAdapter.INT32       .encodeWithTag(writer, 14,   value.fq30);
            // Repeated fields are passed over with no null or empty check; the repeated adapter
            // writes one tagged entry per element.
            PushMessage.ADAPTER.asRepeated().encodeWithTag(writer, 15,   value.pushes);
            if(value.sessionTotalCount != null)
                ProtoAdapter.INT32       .encodeWithTag(writer, 16,   value.sessionTotalCount);
            if(value.sessionTotalDuration != null)
                ProtoAdapter.INT64       .encodeWithTag(writer, 17,   value.sessionTotalDuration);
            if(value.sessionLastTime != null)
                ProtoAdapter.INT64       .encodeWithTag(writer, 18,   value.sessionLastTime);
            if(value.sessionLastDuration != null)
                ProtoAdapter.INT64       .encodeWithTag(writer, 19,   value.sessionLastDuration);
            if(value.purchaseCurrency != null)
                ProtoAdapter.STRING      .encodeWithTag(writer, 20,   value.purchaseCurrency);
            if(value.purchaseTotalCount != null)
                ProtoAdapter.INT32       .encodeWithTag(writer, 3,    value.purchaseTotalCount);
            if(value.purchaseTotalPrice != null)
                ProtoAdapter.DOUBLE      .encodeWithTag(writer, 21,   value.purchaseTotalPrice);
            if(value.purchaseLastTime != null)
                ProtoAdapter.INT64       .encodeWithTag(writer, 4,    value.purchaseLastTime);
            if(value.purchaseLastPrice != null)
                ProtoAdapter.DOUBLE      .encodeWithTag(writer, 22,   value.purchaseLastPrice);
            if(value.idfa != null)      ProtoAdapter.STRING      .encodeWithTag(writer, 23,   value.idfa);
            if(value.idfaOptout != null)
                ProtoAdapter.BOOL        .encodeWithTag(writer, 24,   value.idfaOptout);
            if(value.userId != null)    ProtoAdapter.STRING      .encodeWithTag(writer, 5,    value.userId);
            if(value.userLevel != null) ProtoAdapter.INT32       .encodeWithTag(writer, 6,    value.userLevel);
            if(value.friendCount != null)
                ProtoAdapter.INT32       .encodeWithTag(writer, 7,    value.friendCount);
            if(value.uv1 != null)       ProtoAdapter.STRING      .encodeWithTag(writer, 8,    value.uv1);
            if(value.uv2 != null)       ProtoAdapter.STRING      .encodeWithTag(writer, 9,    value.uv2);
            if(value.uv3 != null)       ProtoAdapter.STRING      .encodeWithTag(writer, 10,   value.uv3);
            if(value.uv4 != null)       ProtoAdapter.STRING      .encodeWithTag(writer, 11,   value.uv4);
            if(value.uv5 != null)       ProtoAdapter.STRING      .encodeWithTag(writer, 12,   value.uv5);
            ProtoAdapter.STRING      .asRepeated().encodeWithTag(writer, 26,   value.tags);
            if(value.pushOptout != null)
                ProtoAdapter.BOOL        .encodeWithTag(writer, 25,   value.pushOptout);

            // Unrecognized fields captured during decode are appended after every known field. A
            // decode followed by an encode keeps them, but they may land in a different position
            // than they had in the input.
            writer.writeBytes(value.getUnknownFields());
        }

        @Override
        public final int encodedSize(User value) {
            // Must count exactly what encode writes, with the same tags and the same null checks
            // field for field. A writer that frames a nested User by this size would misplace
            // every following byte if the two disagreed.
            return
                (value.installed != null?        ProtoAdapter.INT64       .encodedSizeWithTag(1, value.installed) : 0) +
                (value.referrer != null?         ProtoAdapter.STRING      .encodedSizeWithTag(2, value.referrer) : 0) +
                (value.fq7 != null?              ProtoAdapter.INT32       .encodedSizeWithTag(13, value.fq7) : 0) +
                (value.fq30 != null?             ProtoAdapter.INT32       .encodedSizeWithTag(14, value.fq30) : 0) +
                PushMessage.ADAPTER.asRepeated().encodedSizeWithTag(15, value.pushes) +
                (value.sessionTotalCount != null?ProtoAdapter.INT32       .encodedSizeWithTag(16, value.sessionTotalCount) : 0) +
                (value.sessionTotalDuration != null?
                                                 ProtoAdapter.INT64       .encodedSizeWithTag(17, value.sessionTotalDuration) : 0) +
                (value.sessionLastTime != null?  ProtoAdapter.INT64       .encodedSizeWithTag(18, value.sessionLastTime) : 0) +
                (value.sessionLastDuration != null?
                                                 ProtoAdapter.INT64       .encodedSizeWithTag(19, value.sessionLastDuration) : 0) +
                (value.purchaseCurrency != null? ProtoAdapter.STRING      .encodedSizeWithTag(20, value.purchaseCurrency) : 0) +
                (value.purchaseTotalCount != null?
                                                 ProtoAdapter.INT32       .encodedSizeWithTag(3, value.purchaseTotalCount) : 0) +
                (value.purchaseTotalPrice != null?
                                                 ProtoAdapter.DOUBLE      .encodedSizeWithTag(21, value.purchaseTotalPrice) : 0) +
                (value.purchaseLastTime != null? ProtoAdapter.INT64       .encodedSizeWithTag(4, value.purchaseLastTime) : 0) +
                (value.purchaseLastPrice != null?ProtoAdapter.DOUBLE      .encodedSizeWithTag(22, value.purchaseLastPrice) : 0) +
                (value.idfa != null?             ProtoAdapter.STRING      .encodedSizeWithTag(23, value.idfa) : 0) +
                (value.idfaOptout != null?       ProtoAdapter.BOOL        .encodedSizeWithTag(24, value.idfaOptout) : 0) +
                (value.userId != null?           ProtoAdapter.STRING      .encodedSizeWithTag(5, value.userId) : 0) +
                (value.userLevel != null?        ProtoAdapter.INT32       .encodedSizeWithTag(6, value.userLevel) : 0) +
                (value.friendCount != null?      ProtoAdapter.INT32       .encodedSizeWithTag(7, value.friendCount) : 0) +
                (value.uv1 != null?              ProtoAdapter.STRING      .encodedSizeWithTag(8, value.uv1) : 0) +
                (value.uv2 != null?              ProtoAdapter.STRING      .encodedSizeWithTag(9, value.uv2) : 0) +
                (value.uv3 != null?              ProtoAdapter.STRING      .encodedSizeWithTag(10, value.uv3) : 0) +
                (value.uv4 != null?              ProtoAdapter.STRING      .encodedSizeWithTag(11, value.uv4) : 0) +
                (value.uv5 != null?              ProtoAdapter.STRING      .encodedSizeWithTag(12, value.uv5) : 0) +
                ProtoAdapter.STRING      .asRepeated().encodedSizeWithTag(26, value.tags) +
                (value.pushOptout != null?       ProtoAdapter.BOOL        .encodedSizeWithTag(25, value.pushOptout) : 0) +
                value.getUnknownFields().size();
        }

        @Override
        public final User decode(ProtoReader reader) {
            UserBuilder builder = new UserBuilder();
            // beginMessage returns a token that must be handed back to endMessage once nextTag
            // reports -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                switch(tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    // INT32 fields are read with readVarint32 and INT64 fields with readVarint64,
                    // matching the adapters encode uses. A scalar tag that appears more than once
                    // keeps its last value, because each case overwrites the builder field.
                    case 1:     builder.installed = reader.readVarint64();                    break;
                    case 2:     builder.referrer = ProtoAdapter.STRING.decode(reader);        break;
                    // Tags map to fields by number, not by declaration order: tag 3 fills
                    // purchaseTotalCount and tag 4 fills purchaseLastTime, as encode writes them.
                    case 3:     builder.purchaseTotalCount = reader.readVarint32();           break;
                    case 4:     builder.purchaseLastTime = reader.readVarint64();             break;
                    case 5:     builder.userId = ProtoAdapter.STRING.decode(reader);          break;
                    case 6:     builder.userLevel = reader.readVarint32();                    break;
                    case 7:     builder.friendCount = reader.readVarint32();                  break;
                    case 8:     builder.uv1 = ProtoAdapter.STRING.decode(reader);             break;
                    case 9:     builder.uv2 = ProtoAdapter.STRING.decode(reader);             break;
                    case 10:    builder.uv3 = ProtoAdapter.STRING.decode(reader);             break;
                    case 11:    builder.uv4 = ProtoAdapter.STRING.decode(reader);             break;
                    case 12:    builder.uv5 = ProtoAdapter.STRING.decode(reader);             break;
                    case 13:    builder.fq7 = reader.readVarint32();                          break;
                    case 14:    builder.fq30 = reader.readVarint32();                         break;
                    // Each occurrence appends one element, so three tag-15 entries yield three
                    // pushes in input order.
                    case 15:    builder.pushes.add(PushMessage.ADAPTER.decode(reader));       break;
                    case 16:    builder.sessionTotalCount = reader.readVarint32();            break;
                    case 17:    builder.sessionTotalDuration = reader.readVarint64();
                                                                                              break;
                    case 18:    builder.sessionLastTime = reader.readVarint64();              break;
                    case 19:    builder.sessionLastDuration = reader.readVarint64();          break;
                    case 20:    builder.purchaseCurrency = ProtoAdapter.STRING.decode(reader);break;
                    // Doubles come through ProtoAdapter.DOUBLE, the same adapter encode uses for
                    // tags 21 and 22, so both sides read and write the same form.
                    case 21:    builder.purchaseTotalPrice = ProtoAdapter.DOUBLE.decode(reader);
                                                                                              break;
                    case 22:    builder.purchaseLastPrice = ProtoAdapter.DOUBLE.decode(reader);
                                                                                              break;
                    case 23:    builder.idfa = ProtoAdapter.STRING.decode(reader);            break;
                    case 24:    builder.idfaOptout = ProtoAdapter.BOOL.decode(reader);        break;
                    case 25:    builder.pushOptout = ProtoAdapter.BOOL.decode(reader);        break;
                    case 26:    builder.tags.add(ProtoAdapter.STRING.decode(reader));         break;
                    default:
                        // fieldEncoding describes the tag just returned by nextTag, so it must be
                        // read before the value is consumed.
                        int wireType = reader.fieldEncoding;
                        // The value is decoded with the raw adapter for its wire type and recorded
                        // on the builder. build then carries it into the unknown bytes that encode
                        // re-emits at the end.
                        builder.writeField(tag, wireType, WireEncodings.rawAdapter(wireType).decode(reader));
                }
            }
        }
    }

    /**
     * Mutable staging area used by decode and by callers assembling a User by hand. Scalar fields
     * are public and start as null, while the two lists are created empty here and filled in
     * place.
     */
    public static final class UserBuilder extends Builder<User, UserBuilder> {
        public Long installed;
        public String referrer;
        public Integer fq7;
        public Integer fq30;
        /**
         * Final, so this always stays the list made in the constructor; decode adds to it rather
         * than replacing it.
         */
        public final ProtoList pushes;
        public Integer sessionTotalCount;
        public Long sessionTotalDuration;
        public Long sessionLastTime;
        public Long sessionLastDuration;
        public String purchaseCurrency;
        public Integer purchaseTotalCount;
        public Double purchaseTotalPrice;
        public Long purchaseLastTime;
        public Double purchaseLastPrice;
        public String idfa;
        public Boolean idfaOptout;
        public String userId;
        public Integer userLevel;
        public Integer friendCount;
        public String uv1;
        public String uv2;
        public String uv3;
        public String uv4;
        public String uv5;
        public final ProtoList tags;
        public Boolean pushOptout;

        public UserBuilder() {
            this.pushes = Internal.newMutableList();
            this.tags = Internal.newMutableList();
        }

        public final User build() {
            // Passes the builder's current values, including its own list objects, in the
            // constructor's positional order. buildUnknownFields supplies the bytes gathered by
            // writeField during decode.
            return new User(installed, referrer, fq7, fq30, pushes, sessionTotalCount, sessionTotalDuration, sessionLastTime, sessionLastDuration, purchaseCurrency, purchaseTotalCount, purchaseTotalPrice, purchaseLastTime, purchaseLastPrice, idfa, idfaOptout, userId, userLevel, friendCount, uv1, uv2, uv3, uv4, uv5, tags, pushOptout, this.buildUnknownFields());
        }
    }
}
