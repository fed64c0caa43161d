/*
 * Keeps the Instrumentation it is built with, the same one InstrumentationHolder gives its
 * wrapper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Instrumentation;

@SuppressLint("NewApi")
class InstrumentationProxy {

	private final Instrumentation instrumentation;

	public InstrumentationProxy(Instrumentation instrumentation) {
		this.instrumentation = instrumentation;
	}

}
