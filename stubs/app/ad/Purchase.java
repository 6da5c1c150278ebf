// Stand-in for the SDK's purchase message (fields not in the tree, kept as unknown fields)
package app.ad;

import okio.ByteString;

public final class Purchase extends OpaqueMessage<Purchase> {
    public static final ProtoAdapter<Purchase> ADAPTER = new Adapter<>(Purchase.class, Purchase::new);

    public Purchase(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }
}
