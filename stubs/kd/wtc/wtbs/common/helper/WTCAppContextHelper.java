/* Stand-in for the time base services' project parameters, read from JVM system properties. */
package kd.wtc.wtbs.common.helper;

public class WTCAppContextHelper {
    private static final ProjectParams PARAMS = new ProjectParams();

    public static ProjectParams getProjectParams() {
        return PARAMS;
    }

    public static class ProjectParams {
        public int getInteger(String key, int defaultValue) {
            return Integer.getInteger(key, defaultValue);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return Boolean.parseBoolean(System.getProperty(key, String.valueOf(defaultValue)));
        }

        public String getString(String key, String defaultValue) {
            return System.getProperty(key, defaultValue);
        }
    }
}
