// Stand-in for Play Core's ReviewManager interface (renamed).
package review;

public interface ReviewFlowListener {
}
