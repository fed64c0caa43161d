/*
 * Tag-and-message logging; both overloads end in an empty body, producing no output.
 */
package unnamed;

public final class AsdlLog {

	public static final void log(String tag, String msg) {
		log(tag, msg, null);
	}

    public static final void log(String tag, String msg, Throwable tr) {
    }
}
