/*
 * Checks the adapters of the Event message family: exact encoded bytes, decoding back, keeping
 * unknown fields, and required-field and enum checks. encode() runs a message through ProtoWriter
 * into an okio Buffer, while decode() reads a byte array through a StreamSource,
 * BufferedStreamSource and ProtoReader chain. bytes() and concat() build the expected arrays.
 * event() builds a fully populated Event that QueuesTest also uses as its sample record, with only
 * the name and time varying.
 */
package app.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import okio.Buffer;
import okio.ByteString;
import org.junit.Test;

public class WireMessagesTest {
    /**
     * readByteArray drains the whole buffer, so the result is exactly what the adapter wrote.
     */
    static byte[] encode(ProtoAdapter adapter, Object message) {
        Buffer buffer = new Buffer();
        adapter.encode(new ProtoWriter(buffer), message);
        return buffer.readByteArray();
    }

    /**
     * The bytes are read as a stream behind a fresh Timeout rather than from an in-memory buffer,
     * which exercises the streaming source classes too.
     */
    static Object decode(ProtoAdapter adapter, byte[] bytes) {
        return adapter.decode(new ProtoReader(new BufferedStreamSource(new StreamSource(new okio.Timeout(), new ByteArrayInputStream(bytes)))));
    }

    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        // The cast narrows each int to a byte, so values from 0x80 up become negative bytes with
        // the same bit pattern.
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /**
     * Every part is filled, including nested User, AppInfo, Meta, Info and Value messages and the
     * repeated tags, pushes and values lists, so one round trip passes through each adapter.
     */
    static Event event(String name, long time) {
        User.UserBuilder user = new User.UserBuilder();
        user.installed = 1_700_000_000_000L;
        user.referrer = "ref";
        user.fq7 = 3;
        user.purchaseTotalPrice = 4.99;
        user.idfaOptout = true;
        user.userLevel = 7;
        user.tags.add("vip");
        user.tags.add("beta");
        user.pushes.add(new PushMessage(new ByteString(bytes(0x0a, 0x01, 0x70))));
        Event.Builder builder = new Event.Builder();
        builder.type = Category.CUSTOM;
        builder.name = name;
        builder.time = time;
        builder.sessionSeq = 2;
        builder.app = new AppInfo("1.2", 12, "d1", "store-installer", "play", ByteString.EMPTY);
        builder.user = user.build();
        builder.meta = new Meta("+1", "-2");
        builder.info = new Info(new ByteString(bytes(0x08, 0x1e)));
        builder.values.add(new Value(new ByteString(bytes(0x12, 0x01, 0x76))));
        builder.lastTime = 99L;
        return builder.build();
    }

    @Test
    public void eventWithAllPartsRoundTripsThroughTheQueueSerializer() {
        Event event = event("level_up", 1234L);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        QueueSerializer serializer = new QueueSerializer();
        serializer.write(out, event);

        // The serializer adds no framing of its own: its output length equals the adapter's
        // encodedSize for this event.
        assertEquals(Event.ADAPTER.encodedSize(event), out.size());
        Event back = (Event) serializer.read(new ByteArrayInputStream(out.toByteArray()));
        // Equality, hashCode and toString must all survive the round trip, and toString lists
        // type, name and time first, in that order.
        assertEquals(event, back);
        assertEquals(event.hashCode(), back.hashCode());
        assertEquals(event.toString(), back.toString());
        assertTrue(back.toString().startsWith("Event{type=CUSTOM, name=level_up, time=1234,"));
    }

    @Test
    public void bytesFollowTheTagTables() {
        Event.Builder builder = new Event.Builder();
        builder.type = Category.CUSTOM;
        builder.name = "x";
        builder.time = 5L;
        // The expected arrays hold each field's key followed by its value in the adapter's write
        // order, so any change to tags or order changes these bytes.
        assertArrayEquals(bytes(0x08, 0x02, 0x12, 0x01, 'x', 0x18, 0x05), encode(Event.ADAPTER, builder.build()));
        assertArrayEquals(bytes(0x0a, 0x01, 'a', 0x12, 0x01, 'b'), encode(Meta.ADAPTER, new Meta("a", "b")));
        // rev is tag 2 as an int32 varint; 300 takes two bytes.
        assertArrayEquals(bytes(0x10, 0xac, 0x02, 0x2a, 0x01, 's'), encode(AppInfo.ADAPTER, new AppInfo(null, 300, null, null, "s", ByteString.EMPTY)));
        User.UserBuilder user = new User.UserBuilder();
        user.idfaOptout = false;
        user.tags.add("t");
        user.friendCount = 1;
        // Written in the adapter's order: idfaOptout (24), friendCount (7), tags (26).
        assertArrayEquals(bytes(0xc0, 0x01, 0x00, 0x38, 0x01, 0xd2, 0x01, 0x01, 't'), encode(User.ADAPTER, user.build()));
    }

    @Test
    public void unknownFieldsAreKeptThroughDecodeAndEncode() {
        // Tag 99 varint 7 and tag 40 length-delimited "hi", after a minimal event.
        byte[] unknown = bytes(0x98, 0x06, 0x07, 0xc2, 0x02, 0x02, 'h', 'i');
        byte[] input = concat(bytes(0x08, 0x00, 0x12, 0x01, 'x', 0x18, 0x05), unknown);
        // The decoded type is APP even though the input gives that field explicitly, and the
        // unknown fields keep their exact byte length.
        Event event = (Event) decode(Event.ADAPTER, input);
        assertEquals(Category.APP, event.type);
        assertEquals(unknown.length, event.unknownFields.size());
        // Re-encoding gives the input byte for byte, so the unknown fields come back in the order
        // they were read, after the known ones.
        assertArrayEquals(input, encode(Event.ADAPTER, event));

        InfoSet set = new InfoSet(new Info(ByteString.EMPTY), new AppInfo("v", null, null, null, null, ByteString.EMPTY), event("n", 1).user, ByteString.EMPTY);
        byte[] setBytes = concat(encode(InfoSet.ADAPTER, set), unknown);
        // InfoSet nests other messages; unknown bytes appended after a full encoding survive
        // decode and re-encode while the nested user and app still compare equal.
        InfoSet setBack = (InfoSet) decode(InfoSet.ADAPTER, setBytes);
        assertEquals(set.user, setBack.user);
        assertEquals(set.app, setBack.app);
        assertArrayEquals(setBytes, encode(InfoSet.ADAPTER, setBack));

        // Each adapter turns input made only of unknown fields into a message that re-encodes to
        // the same bytes and equals a second decode, so unknown fields take part in equals.
        for (ProtoAdapter adapter : new ProtoAdapter[] {AppInfo.ADAPTER, Meta.ADAPTER, User.ADAPTER}) {
            Object message = decode(adapter, unknown);
            assertArrayEquals(unknown, encode(adapter, message));
            assertEquals(message, decode(adapter, unknown));
        }
    }

    @Test
    public void requiredFieldsAndEnumNumbersAreChecked() {
        Event.Builder builder = new Event.Builder();
        builder.name = "x";
        builder.time = 1L;
        // build() refuses an Event without a type, and the exception message names that field.
        IllegalStateException missing = assertThrows(IllegalStateException.class, builder::build);
        assertTrue(missing.getMessage(), missing.getMessage().contains("type"));

        // Category number 7 is unknown: kept as an unknown varint, so type is missing.
        IllegalStateException unknownType = assertThrows(IllegalStateException.class,
                () -> decode(Event.ADAPTER, bytes(0x08, 0x07, 0x12, 0x01, 'x', 0x18, 0x05)));
        assertTrue(unknownType.getMessage().contains("type"));

        User.UserBuilder user = new User.UserBuilder();
        user.tags.add(null);
        // A null inside a repeated list makes build() throw IllegalArgumentException instead of
        // storing the null.
        assertThrows(IllegalArgumentException.class, user::build);
    }
}
