// Stand-in for the SDK's second name of Wire's mutable list for repeated fields (same as ProtoList)
package app.ad;

public final class RepeatedList<T> extends ProtoList<T> {
}
