/* Stand-in for the host platform's text resources: no translations here, so the given text is returned. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
