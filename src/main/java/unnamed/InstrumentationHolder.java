/*
 * Creates a Dimensions value and one Android Instrumentation, then passes that same
 * Instrumentation to both a wrapper and a proxy so all three share one instance.
 */
package unnamed;

import android.app.Instrumentation;

class InstrumentationHolder {

	private static final String tag = InstrumentationHolder.class
			.getSimpleName();


	private final Instrumentation instrumentation;
	private final Dimensions dimensions;

	private final InstrumentationWrapper wrapper;
	private final InstrumentationProxy proxy;


	public InstrumentationHolder() {
		dimensions = new Dimensions();

		instrumentation = new Instrumentation();

		//对于instrumentation的包装类
		wrapper = new InstrumentationWrapper(instrumentation);
		proxy = new InstrumentationProxy(instrumentation);
	}
}
