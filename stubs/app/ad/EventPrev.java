// Stand-in for the SDK's previous-event group message (fields not in the tree, kept as unknown fields)
package app.ad;

import okio.ByteString;

public final class EventPrev extends OpaqueMessage<EventPrev> {
    public static final ProtoAdapter<EventPrev> ADAPTER = new Adapter<>(EventPrev.class, EventPrev::new);

    public EventPrev(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }
}
