/*
 * Keeps the Instrumentation passed to its constructor in a final field.
 */
package unnamed;

import android.app.Instrumentation;

class InstrumentationWrapper {

	private final Instrumentation instrumentation;

	public InstrumentationWrapper(Instrumentation instrumentation) {
		this.instrumentation = instrumentation;
	}


}
