// Stand-in for the SDK's copy of Wire's mutable list for repeated fields
package app.ad;

import java.util.ArrayList;

public class ProtoList<T> extends ArrayList<T> {
}
