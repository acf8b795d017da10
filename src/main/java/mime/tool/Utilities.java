/*
 * Detects the host platform by prefix-matching the lower-cased os.name system property.
 */
package mime.tool;

/**
 * Operating system checks.
 */
public class Utilities {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	public static boolean isMacOSX() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac os x");
	}
}
