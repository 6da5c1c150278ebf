/*
 * Declares an empty final class with no fields or methods.
 */
package com.drareza.ornamentaltheapp;

public final class Placeholder {
}
