/*
 * An immutable protobuf-style message for one tracked event, with a nested adapter that turns it
 * into wire bytes and back and a builder that collects fields before creating it. Decoding walks
 * the tags in the input, fills a Builder field by field, then calls build(), which rejects a
 * message missing type, name or time. Encoding and size calculation visit the same fields with the
 * same tag numbers and null checks, then append any unknown fields kept from decoding. Equality
 * and hashing cover every field plus those unknown bytes, and the hash is cached after its first
 * computation.
 */
package app.ad;

import java.util.List;

import okio.ByteString;

public final class Event extends Message<Event, Event.Builder> {
  /**
   * The single adapter handed to the superclass by every constructor call, so each Event encodes
   * and decodes through EventAdapter.
   */
  public static final EventAdapter ADAPTER = new EventAdapter();

  /**
   * Required field, carried on tag 1. Decoding only sets it for wire values 0 to 3; equals,
   * hashCode and encode use it without a null check.
   */
  public final Category type;

  public final String name;

  /**
   * Required field, tag 3. Like type and name, it is dereferenced without a null check, so it must
   * be present.
   */
  public final Long time;

  public final Long systemTime;

  public final String instanceId;

  public final Long elapsedRealtime;

  public final Long duration;

  public final Info info;

  public final AppInfo app;

  public final User user;

  /**
   * toString prints this under the label xxx_session_seq rather than the field name, which matters
   * when reading or matching log output.
   */
  public final Integer sessionSeq;

  public final Integer eventSeq;

  public final EventPrev eventPrev;

  public final Purchase purchase;

  public final String exception;

  public final String metaBase;

  public final Meta meta;

  public final String category;

  public final String param1;

  public final String param2;

  /**
   * Tag 17, repeated. equals, hashCode, toString and encodedSize call it directly, so it must
   * never be null; the builder always supplies a list.
   */
  public final List<Value> values;

  public final String dimensions;

  public final Integer count;

  public final Long firstTime;

  public final Long lastTime;

  /**
   * Stores the arguments as given and does no required-field check. Only Builder.build rejects a
   * null type, name or time, so a direct caller must pass all three or later equality, hashing and
   * encoding fail with a NullPointerException.
   */
  public Event(Category type, String name, Long time, Long systemTime, String instanceId,
      Long elapsedRealtime, Long duration, Info info, AppInfo app, User user, Integer sessionSeq,
      Integer eventSeq, EventPrev eventPrev, Purchase purchase, String exception,
      String metaBase, Meta meta, String category, String param1, String param2, ProtoList values,
      String dimensions, Integer count, Long firstTime, Long lastTime, ByteString unknownFields) {
    // The superclass keeps unknownFields. encode writes these bytes back out and equals and
    // hashCode include them, so two events with the same known fields but different unknown bytes
    // are unequal.
    super(ADAPTER, unknownFields);
    this.type = type;
    this.name = name;
    this.time = time;
    this.systemTime = systemTime;
    this.instanceId = instanceId;
    this.elapsedRealtime = elapsedRealtime;
    this.duration = duration;
    this.info = info;
    this.app = app;
    this.user = user;
    this.sessionSeq = sessionSeq;
    this.eventSeq = eventSeq;
    this.eventPrev = eventPrev;
    this.purchase = purchase;
    this.exception = exception;
    this.metaBase = metaBase;
    this.meta = meta;
    this.category = category;
    this.param1 = param1;
    this.param2 = param2;
    // The list passed in is not kept as the field; the event holds the result of
    // Internal.immutableCopyOf, named "values" for that call.
    this.values = Internal.immutableCopyOf("values", values);
    this.dimensions = dimensions;
    this.count = count;
    this.firstTime = firstTime;
    this.lastTime = lastTime;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Event)) return false;
    Event o = (Event) other;
    // Only the three required fields and values are compared directly. The rest go through
    // Internal.equals because they may be null.
    return getUnknownFields().equals(o.getUnknownFields())
        && type.equals(o.type)
        && name.equals(o.name)
        && time.equals(o.time)
        && Internal.equals(systemTime, o.systemTime)
        && Internal.equals(instanceId, o.instanceId)
        && Internal.equals(elapsedRealtime, o.elapsedRealtime)
        && Internal.equals(duration, o.duration)
        && Internal.equals(info, o.info)
        && Internal.equals(app, o.app)
        && Internal.equals(user, o.user)
        && Internal.equals(sessionSeq, o.sessionSeq)
        && Internal.equals(this.eventSeq, o.eventSeq)
        && Internal.equals(eventPrev, o.eventPrev)
        && Internal.equals(purchase, o.purchase)
        && Internal.equals(exception, o.exception)
        && Internal.equals(metaBase, o.metaBase)
        && Internal.equals(meta, o.meta)
        && Internal.equals(category, o.category)
        && Internal.equals(param1, o.param1)
        && Internal.equals(param2, o.param2)
        && values.equals(o.values)
        && Internal.equals(dimensions, o.dimensions)
        && Internal.equals(count, o.count)
        && Internal.equals(firstTime, o.firstTime)
        && Internal.equals(lastTime, o.lastTime);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed. If the real hash comes out as 0, it is
    // recomputed on every call, which is still correct, just not cached.
    int result = memoizedHashCode;
    if (result == 0) {
      result = getUnknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds one field's hash, with 0 for a null
      // field. Example: unknown-field hash 2 and type hash 5 give 2*37+5 = 79, and the name hash
      // is then added to 79*37.
      result = result * 37 + type.hashCode();
      result = result * 37 + name.hashCode();
      result = result * 37 + time.hashCode();
      result = result * 37 + (systemTime != null ? systemTime.hashCode() : 0);
      result = result * 37 + (instanceId != null ? instanceId.hashCode() : 0);
      result = result * 37 + (elapsedRealtime != null ? elapsedRealtime.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (info != null ? info.hashCode() : 0);
      result = result * 37 + (app != null ? app.hashCode() : 0);
      result = result * 37 + (user != null ? user.hashCode() : 0);
      result = result * 37 + (sessionSeq != null ? sessionSeq.hashCode() : 0);
      result = result * 37 + (eventSeq != null ? eventSeq.hashCode() : 0);
      result = result * 37 + (eventPrev != null ? eventPrev.hashCode() : 0);
      result = result * 37 + (purchase != null ? purchase.hashCode() : 0);
      result = result * 37 + (exception != null ? exception.hashCode() : 0);
      result = result * 37 + (metaBase != null ? metaBase.hashCode() : 0);
      result = result * 37 + (meta != null ? meta.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (param1 != null ? param1.hashCode() : 0);
      result = result * 37 + (param2 != null ? param2.hashCode() : 0);
      result = result * 37 + values.hashCode();
      result = result * 37 + (dimensions != null ? dimensions.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (firstTime != null ? firstTime.hashCode() : 0);
      result = result * 37 + (lastTime != null ? lastTime.hashCode() : 0);
      memoizedHashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every piece, the first included, starts with ", ", so the closing replace can turn the first
    // two characters into "Event{" without special-casing the first field. With type, name and
    // time only, the result reads Event{type=..., name=..., time=...}.
    builder.append(", type=").append(type);
    builder.append(", name=").append(name);
    builder.append(", time=").append(time);
    if (systemTime != null) builder.append(", systemTime=").append(systemTime);
    if (instanceId != null) builder.append(", instanceId=").append(instanceId);
    if (elapsedRealtime != null) builder.append(", elapsedRealtime=").append(elapsedRealtime);
    if (duration != null) builder.append(", duration=").append(duration);
    if (info != null) builder.append(", info=").append(info);
    if (app != null) builder.append(", app=").append(app);
    if (user != null) builder.append(", user=").append(user);
    if (sessionSeq != null) builder.append(", xxx_session_seq=").append(sessionSeq);
    if (eventSeq != null) builder.append(", eventSeq=").append(eventSeq);
    if (eventPrev != null) builder.append(", eventPrev=").append(eventPrev);
    if (purchase != null) builder.append(", purchase=").append(purchase);
    if (exception != null) builder.append(", exception=").append(exception);
    if (metaBase != null) builder.append(", metaBase=").append(metaBase);
    if (meta != null) builder.append(", meta=").append(meta);
    if (category != null) builder.append(", category=").append(category);
    // param1 and param2 are printed as p1 and p2.
    if (param1 != null) builder.append(", p1=").append(param1);
    if (param2 != null) builder.append(", p2=").append(param2);
    // The list is printed only when it has elements, mirroring the null checks used for the
    // single-valued fields.
    if (!values.isEmpty()) builder.append(", values=").append(values);
    if (dimensions != null) builder.append(", dimensions=").append(dimensions);
    if (count != null) builder.append(", count=").append(count);
    if (firstTime != null) builder.append(", firstTime=").append(firstTime);
    if (lastTime != null) builder.append(", lastTime=").append(lastTime);
    return builder.replace(0, 2, "Event{").append('}').toString();
  }

  /**
   * Serializer behind Event.ADAPTER. encodedSize, encode and decode must agree on every field's
   * tag number and scalar adapter, or encoded bytes will not decode back into the same event.
   */
  public static final class EventAdapter extends ProtoAdapter {
    public EventAdapter() {
      super(3, Event.class);
    }

    @Override
    public int encodedSize(Object obj) {
      Event value = (Event) obj;
      // Adds the tagged size of each present field plus the raw length of the unknown fields. The
      // three required fields are sized unconditionally. This sum must change in step with encode
      // whenever a field or tag changes.
      return Category.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.time)
          + (value.systemTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(19, value.systemTime) : 0)
          + (value.instanceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(20, value.instanceId) : 0)
          + (value.elapsedRealtime != null ? ProtoAdapter.INT64.encodedSizeWithTag(21, value.elapsedRealtime) : 0)
          + (value.duration != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.duration) : 0)
          + (value.info != null ? Info.ADAPTER.encodedSizeWithTag(5, value.info) : 0)
          + (value.app != null ? AppInfo.ADAPTER.encodedSizeWithTag(6, value.app) : 0)
          + (value.user != null ? User.ADAPTER.encodedSizeWithTag(7, value.user) : 0)
          + (value.sessionSeq != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.sessionSeq) : 0)
          + (value.eventSeq != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.eventSeq) : 0)
          + (value.eventPrev != null ? EventPrev.ADAPTER.encodedSizeWithTag(10, value.eventPrev) : 0)
          + (value.purchase != null ? Purchase.ADAPTER.encodedSizeWithTag(11, value.purchase) : 0)
          + (value.exception != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.exception) : 0)
          + (value.metaBase != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.metaBase) : 0)
          + (value.meta != null ? Meta.ADAPTER.encodedSizeWithTag(18, value.meta) : 0)
          + (value.category != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.category) : 0)
          + (value.param1 != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.param1) : 0)
          + (value.param2 != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.param2) : 0)
          + Value.ADAPTER.asRepeated().encodedSizeWithTag(17, value.values)
          + (value.dimensions != null ? ProtoAdapter.STRING.encodedSizeWithTag(22, value.dimensions) : 0)
          + (value.count != null ? ProtoAdapter.INT32.encodedSizeWithTag(23, value.count) : 0)
          + (value.firstTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(24, value.firstTime) : 0)
          + (value.lastTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(25, value.lastTime) : 0)
          + value.getUnknownFields().size();
    }

    @Override
    public void encode(ProtoWriter proto, Object obj) {
      Event value = (Event) obj;
      // Fields are written in declaration order, not tag order: tags 19 to 21 follow tag 3, and
      // tag 18 precedes 14. The decode switch matches on the number, so the order is free, but
      // each tag here must match its decode case.
      Category.ADAPTER.encodeWithTag(proto, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(proto, 2, value.name);
      ProtoAdapter.INT64.encodeWithTag(proto, 3, value.time);
      if (value.systemTime != null)
        ProtoAdapter.INT64.encodeWithTag(proto, 19, value.systemTime);
      if (value.instanceId != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 20, value.instanceId);
      if (value.elapsedRealtime != null)
        ProtoAdapter.INT64.encodeWithTag(proto, 21, value.elapsedRealtime);
      if (value.duration != null)
        ProtoAdapter.INT64.encodeWithTag(proto, 4, value.duration);
      if (value.info != null)
        Info.ADAPTER.encodeWithTag(proto, 5, value.info);
      if (value.app != null)
        AppInfo.ADAPTER.encodeWithTag(proto, 6, value.app);
      if (value.user != null)
        User.ADAPTER.encodeWithTag(proto, 7, value.user);
      if (value.sessionSeq != null)
        ProtoAdapter.INT32.encodeWithTag(proto, 8, value.sessionSeq);
      if (value.eventSeq != null)
        ProtoAdapter.INT32.encodeWithTag(proto, 9, value.eventSeq);
      if (value.eventPrev != null)
        EventPrev.ADAPTER.encodeWithTag(proto, 10, value.eventPrev);
      if (value.purchase != null)
        Purchase.ADAPTER.encodeWithTag(proto, 11, value.purchase);
      if (value.exception != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 12, value.exception);
      if (value.metaBase != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 13, value.metaBase);
      if (value.meta != null)
        Meta.ADAPTER.encodeWithTag(proto, 18, value.meta);
      if (value.category != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 14, value.category);
      if (value.param1 != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 15, value.param1);
      if (value.param2 != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 16, value.param2);
      // The repeated adapter writes one tag-17 record per element, so an empty list adds nothing
      // to the output.
      Value.ADAPTER.asRepeated().encodeWithTag(proto, 17, value.values);
      if (value.dimensions != null)
        ProtoAdapter.STRING.encodeWithTag(proto, 22, value.dimensions);
      if (value.count != null)
        ProtoAdapter.INT32.encodeWithTag(proto, 23, value.count);
      if (value.firstTime != null)
        ProtoAdapter.INT64.encodeWithTag(proto, 24, value.firstTime);
      if (value.lastTime != null)
        ProtoAdapter.INT64.encodeWithTag(proto, 25, value.lastTime);
      // Unknown fields go out last and unchanged, so fields this class has no case for survive a
      // decode then encode round trip.
      proto.writeBytes(value.getUnknownFields());
    }

    @Override
    public Object decode(ProtoReader proto) {
      final Builder builder = new Builder();
      // The token from beginMessage is passed back to endMessage once the loop ends, closing this
      // message's bounds in the reader.
      long token = proto.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop. A tag that appears
      // more than once overwrites a scalar field, so the last occurrence wins.
      for (int fieldNumber; (fieldNumber = proto.nextTag()) != -1; ) {
        switch (fieldNumber) {
          case 1:
            try {
              int value = proto.readVarint32();
              // Maps the wire value 0..3 to the category; anything else is kept as an unknown field
              Category type = value != 0 ? value != 1 ? value != 2 ? value != 3 ? null : Category.USAGES : Category.CUSTOM : Category.CAMPAIGN : Category.APP;
              // A value outside 0 to 3, say 7, throws here; the catch stores 7 as an unknown tag-1
              // field and leaves builder.type unset. Unless another tag-1 record supplies a known
              // value, build then fails on the missing type.
              if (type == null) {
                throw new ProtoAdapter.EnumConstantNotFoundException(value, Category.class);
              }
              builder.type = type;
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.writeField(fieldNumber, 1, (long) e.value);
            }
            break;
          case 2:
            builder.name = ProtoAdapter.STRING.decode(proto);
            break;
          case 3:
            builder.time = proto.readVarint64();
            break;
          case 19:
            builder.systemTime = proto.readVarint64();
            break;
          case 20:
            builder.instanceId = ProtoAdapter.STRING.decode(proto);
            break;
          case 21:
            builder.elapsedRealtime = proto.readVarint64();
            break;
          case 4:
            builder.duration = proto.readVarint64();
            break;
          case 5:
            builder.info = Info.ADAPTER.decode(proto);
            break;
          case 6:
            builder.app = (AppInfo) AppInfo.ADAPTER.decode(proto);
            break;
          case 7:
            builder.user = User.ADAPTER.decode(proto);
            break;
          case 8:
            builder.sessionSeq = proto.readVarint32();
            break;
          case 9:
            builder.eventSeq = proto.readVarint32();
            break;
          case 10:
            builder.eventPrev = EventPrev.ADAPTER.decode(proto);
            break;
          case 11:
            builder.purchase = Purchase.ADAPTER.decode(proto);
            break;
          case 12:
            builder.exception = ProtoAdapter.STRING.decode(proto);
            break;
          case 13:
            builder.metaBase = ProtoAdapter.STRING.decode(proto);
            break;
          case 18:
            builder.meta = (Meta) Meta.ADAPTER.decode(proto);
            break;
          case 14:
            builder.category = ProtoAdapter.STRING.decode(proto);
            break;
          case 15:
            builder.param1 = ProtoAdapter.STRING.decode(proto);
            break;
          case 16:
            builder.param2 = ProtoAdapter.STRING.decode(proto);
            break;
          case 17:
            // Each tag-17 record adds one element, so a list of three values arrives as three
            // separate records.
            builder.values.add(Value.ADAPTER.decode(proto));
            break;
          case 22:
            builder.dimensions = ProtoAdapter.STRING.decode(proto);
            break;
          case 23:
            builder.count = proto.readVarint32();
            break;
          case 24:
            builder.firstTime = proto.readVarint64();
            break;
          case 25:
            builder.lastTime = proto.readVarint64();
            break;
          default:
            // Any tag without a case is read with the raw adapter for its wire encoding and
            // recorded, so encode can write it back unchanged.
            int fieldEncoding = proto.fieldEncoding;
            Object value = WireEncodings.rawAdapter(fieldEncoding).decode(proto);
            builder.writeField(fieldNumber, fieldEncoding, value);
            break;
        }
      }
      proto.endMessage(token);
      // Throws when type, name or time never appeared in the input.
      return builder.build();
    }
  }

  /**
   * Mutable staging area filled by decode or by callers. Scalar fields stay null until set, and
   * values is created once in the constructor and only appended to.
   */
  public static final class Builder extends Message.Builder<Event, Builder> {
    public Category type;

    public String name;

    public Long time;

    public Long systemTime;

    public String instanceId;

    public Long elapsedRealtime;

    public Long duration;

    public Info info;

    public AppInfo app;

    public User user;

    public Integer sessionSeq;

    public Integer eventSeq;

    public EventPrev eventPrev;

    public Purchase purchase;

    public String exception;

    public String metaBase;

    public Meta meta;

    public String category;

    public String param1;

    public String param2;

    public final ProtoList values;

    public String dimensions;

    public Integer count;

    public Long firstTime;

    public Long lastTime;

    public Builder() {
      // Starts the list empty, so an event built with no tag-17 records gets an empty list rather
      // than null.
      values = Internal.newMutableList();
    }

    public Event build() {
      // Internal.missingRequiredFields receives each value paired with its name. The explicit
      // throw after it means build never gets past this check with a required field missing, even
      // if that call returns.
      if (type == null || name == null || time == null) {
        Internal.missingRequiredFields(type, "type", name, "name", time, "time");
        throw new NullPointerException();
      }
      // The builder's values list is handed to the constructor. The event then holds whatever
      // Internal.immutableCopyOf returns for it.
      return new Event(type, name, time, systemTime, instanceId, elapsedRealtime, duration, info, app, user, sessionSeq, eventSeq, eventPrev, purchase, exception, metaBase, meta, category, param1, param2, values, dimensions, count, firstTime, lastTime, buildUnknownFields());
    }
  }
}
