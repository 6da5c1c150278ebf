// Stand-in for the SDK's JSON element callback
package app.ad;

public interface ElementReader {
    Object read(JsonReader reader);
}
