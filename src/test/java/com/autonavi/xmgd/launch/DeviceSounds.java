package com.autonavi.xmgd.launch;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.autonavi.xmgd.navigator.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's sounds as a device's media player plays them (Robolectric's knows no media and refuses
 * any data source it wasn't told of): a raw resource the app opens (openRawResourceFd, at its place
 * in the app's package file) and hands the player (setDataSource(fd, offset, length)) is read there,
 * its WAV header giving its length (data bytes / byte rate); it is then prepared, plays that long on
 * the device's clock and completes (its completion listener runs). Each sound played to its end is
 * printed: [host] sound: NAME (MS ms).
 */
class DeviceSounds {
	/**
	 * The app's raw resources' entry names, by their start in its package file: opened once a process
	 * and held open (closing a resource's descriptor needs java.io opened to Robolectric).
	 */
	private static final Map<Long, String> raw = new HashMap<Long, String>();
	private static final List<AssetFileDescriptor> opened = new ArrayList<AssetFileDescriptor>();
	/** The sounds played to their end, by their entry names, in order. */
	final List<String> played = new ArrayList<String>();

	DeviceSounds(Context app) {
		if (raw.isEmpty()) {
			for (Field f : R.raw.class.getFields()) {
				int id = app.getResources().getIdentifier(f.getName(), "raw", app.getPackageName()); // none in another program's package
				if (id != 0) {
					AssetFileDescriptor afd = app.getResources().openRawResourceFd(id);
					opened.add(afd);
					raw.put(afd.getStartOffset(), f.getName());
				}
			}
		}
		DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
			public String toString(FileDescriptor fd, long offset) {
				String name = raw.get(offset);
				if (name == null) {
					return fd + ":" + offset; // nothing the player knows, as Robolectric has it
				}
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), sound(name, length(fd, offset)));
				return name;
			}
		});
	}

	/** The media the player knows for a sound of this length: it completes at its end, and the run says so. */
	private ShadowMediaPlayer.MediaInfo sound(final String name, final int ms) {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
		info.scheduleEventAtOffset(ms, new ShadowMediaPlayer.MediaEvent() {
			public void run(MediaPlayer mp, ShadowMediaPlayer smp) {
				played.add(name);
				System.out.println("[host] sound: " + name + " (" + ms + " ms)");
			}
		});
		return info;
	}

	/** The length in ms of the WAV file at this offset behind the fd: its data chunk's bytes / its byte rate. */
	private static int length(FileDescriptor fd, long offset) {
		ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		try {
			new FileInputStream(fd).getChannel().read(b, offset); // read in place: the fd stays where the app has it
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		long byteRate = 0;
		for (int at = 12; at + 8 <= b.position(); at += 8 + b.getInt(at + 4)) { // the chunks after "RIFF" size "WAVE"
			String id = new String(b.array(), at, 4);
			if (id.equals("fmt ")) {
				byteRate = b.getInt(at + 16);
			} else if (id.equals("data")) {
				return (int) (b.getInt(at + 4) * 1000L / byteRate);
			}
		}
		throw new IllegalArgumentException("no WAV data at " + offset);
	}
}
