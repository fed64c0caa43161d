/*
 * Debug logging calls: the untagged info and debug supply a fixed default tag, print forwards to
 * info, and all tagged forms have empty bodies.
 */
package unnamed;

public final class DebugLog {

    public static void info(String msg) {
        info("xmgd", msg);
    }

    public static final void info(String tag, String msg) {
    }

    public static void debug(String msg) {
        debug("xmgd", msg);
    }

    public static final void debug(String tag, String msg) {
    }

    public static final void warn(String tag, String msg) {
    }

    public static void print(String msg) {
        info(msg);
    }
}
