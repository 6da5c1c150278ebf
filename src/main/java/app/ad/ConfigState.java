/*
 * Single shared holder whose mutable fields start null, with no synchronization around them.
 */
package app.ad;

import android.content.Context;

public final class ConfigState {

    public static final ConfigState INSTANCE = new ConfigState();

    public Boolean enabled = null;

    public String key = null;

    public Boolean flag = null;

    public Context context;

    public String value = null;
}
