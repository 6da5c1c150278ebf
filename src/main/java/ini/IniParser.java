/*
 * The whole stream is parsed in the constructor into sections kept by name, so get is only a
 * lookup.
 */
package ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Reads an .ini file: [section] headers and key=value lines, both sides trimmed. Blank lines and lines
 * starting with ';' or '#' are skipped, as are lines before the first header.
 */
public final class IniParser {
	private final HashMap<String, IniSection> sections = new HashMap<>();

	public IniParser(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		IniSection section = null;
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				// A repeated header reopens the same section, so its keys merge and later values
				// overwrite earlier ones.
				section = sections.computeIfAbsent(name, n -> new IniSection());
				continue;
			}
			int eq = line.indexOf('=');
			// eq > 0 skips lines with no '=' or a leading '='; only the first '=' splits, so
			// "a=b=c" gives key "a" and value "b=c".
			if (section != null && eq > 0) {
				section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	/** The named section, or null when the file has none. */
	public IniSection get(String name) {
		return sections.get(name);
	}
}
