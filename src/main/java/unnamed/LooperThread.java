/*
 * Starts a background thread with its own message loop and a Handler bound to it, then builds an
 * InstrumentationHolder; the handler field is filled in later, on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class LooperThread {

	private static final String TAG = LooperThread.class.getSimpleName();

	private Handler handler;
	private final InstrumentationHolder components;


	private LooperThread() {
		if (handler == null) {
			startLooperThread();
		}

		components = new InstrumentationHolder();
	}

	private void startLooperThread() {
		Thread t = new Thread() {

			@Override
			public void run() {
				Log.i(TAG, "Creating handler ...");
				Looper.prepare();

				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {

					}
				};

				// Blocks here dispatching messages until the looper is quit.
				Looper.loop();
				Log.i(TAG, "Looper thread ends");
			}

		};

		t.start();
	}

}
