// Stand-in for the SDK's device info message (fields not in the tree, kept as unknown fields)
package app.ad;

import okio.ByteString;

public final class Info extends OpaqueMessage<Info> {
    public static final ProtoAdapter<Info> ADAPTER = new Adapter<>(Info.class, Info::new);

    public Info(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }
}
