/*
 * Stand-in for the recording setting of the projection's video encoder library (unnamed.RecordConfig),
 * which is not in the tree. Written from its caller (asdl AsdlApi.setIsSaveH264): whether the
 * encoder also saves the H.264 stream to a file; the stand-in encoder keeps no stream.
 */
package unnamed;

public class RecordConfig {
	public static boolean saveH264 = false;
}
