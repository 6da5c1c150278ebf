// Stand-in for the UMP consent library's FormError; no error arises without a network
package com.google.android.ump;

/**
 * Holds no error code or message here, unlike UMP's FormError.
 */
public final class FormError {
}
