/* Stand-in for the host framework that loads this connector: multi-language texts, here the given text. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
