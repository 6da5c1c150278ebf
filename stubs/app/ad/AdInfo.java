// Stand-in for the SDK's ad info interface (no members used)
package app.ad;

public interface AdInfo {
}
