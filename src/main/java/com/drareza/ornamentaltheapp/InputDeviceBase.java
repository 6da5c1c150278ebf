package com.drareza.ornamentaltheapp;

/**
 * The supertype of InputDeviceHelper. It adds nothing of its own.
 */
public abstract class InputDeviceBase {
}
