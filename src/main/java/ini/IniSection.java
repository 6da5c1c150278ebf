package ini;

import java.util.HashMap;

/**
 * The keys and raw string values of one [section] of an .ini file.
 */
public final class IniSection extends HashMap<String, String> {
}
