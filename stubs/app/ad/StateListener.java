// Stand-in for the SDK's state listener (only its type is used)
package app.ad;

public interface StateListener {
}
