// Stand-in for Play Core's ReviewManager interface.
package com.google.android.play.core.review;

/**
 * Declares no methods here, while Play Core's ReviewManager has requestReviewFlow and
 * launchReviewFlow.
 */
public interface ReviewManager {
}
