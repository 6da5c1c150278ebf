// Stand-in for the SDK's push message message (fields not in the tree, kept as unknown fields)
package app.ad;

import okio.ByteString;

public final class PushMessage extends OpaqueMessage<PushMessage> {
    public static final ProtoAdapter<PushMessage> ADAPTER = new Adapter<>(PushMessage.class, PushMessage::new);

    public PushMessage(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }
}
