package unnamed;

/**
 * Defaults for the app's registration with the head unit.
 */
public final class SpeechDefaults {
	/**
	 * The app's spoken name is given as plain text (SpeechCapabilities TEXT).
	 */
	public static final String SPEECH_CAPABILITY_TEXT = "TEXT";
}
