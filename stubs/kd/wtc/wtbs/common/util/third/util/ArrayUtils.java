/* Stand-in for the time base services' array helpers, on commons-lang3. */
package kd.wtc.wtbs.common.util.third.util;

public class ArrayUtils extends org.apache.commons.lang3.ArrayUtils {
}
