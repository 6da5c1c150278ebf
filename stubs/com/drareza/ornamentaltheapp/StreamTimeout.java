// Stand-in for the SDK's copy of Okio's Timeout (filed under the app's package)
package com.drareza.ornamentaltheapp;

public class StreamTimeout extends okio.Timeout {
}
