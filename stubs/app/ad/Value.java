// Stand-in for the SDK's event value message (fields not in the tree, kept as unknown fields)
package app.ad;

import okio.ByteString;

public final class Value extends OpaqueMessage<Value> {
    public static final ProtoAdapter<Value> ADAPTER = new Adapter<>(Value.class, Value::new);

    public Value(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }
}
