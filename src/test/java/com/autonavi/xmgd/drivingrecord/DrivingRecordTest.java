package com.autonavi.xmgd.drivingrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.shadows.ShadowNativeNaviMid;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.manager.TrackManager;
import com.autonavi.xmgd.navigator.MapGuideMode;
import com.autonavi.xmgd.navigator.MapTraceMode;
import com.autonavi.xmgd.navigator.MapWholeViewMode;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.RouteTest;
import com.autonavi.xmgd.search.SearchTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A drive under guidance is recorded, scored, listed on the personal page and its trace shown on the map. */
public class DrivingRecordTest extends MapCase {
	/**
	 * Guidance as the app meets it: the engine speaks (the record starts), the GPS gives a fix every
	 * 10 s, 100 m apart northwards at 36 km/h (one hard brake from 90 km/h when asked), and the route
	 * is deleted at the end of guidance.
	 */
	private void drive(int fixes, boolean hardBrake) {
		ShadowNativeNaviMid.speak("前方限速60公里", 0);
		northwards(host, fixes, hardBrake);
		RouteManager.getInstance().deleteRoute();
		host.settle(1);
	}

	/** GPS fixes every 10 s, 100 m apart northwards at 36 km/h (one hard brake from 90 km/h when asked). */
	public static void northwards(Host host, int fixes, boolean hardBrake) {
		LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
		long t = System.currentTimeMillis();
		for (int i = 0; i < fixes; i++) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(39.9 + i * 0.0009);
			l.setLongitude(116.39);
			boolean fast = hardBrake && i == fixes / 2;
			l.setSpeed(fast ? 25f : 10f);
			l.setTime(t + i * 10000L + (hardBrake && i > fixes / 2 ? -9000L : 0));
			l.setAccuracy(5);
			shadowOf(lm).simulateLocation(l);
			host.settle(0.2);
		}
	}

	@Test
	public void aGuidedDriveIsListedWithItsScoreAndItsTraceShowsOnTheMap() {
		drive(15, true);
		host.perform("tap:@id/mapview_user");
		host.perform("tap:@id/profile_driving_record");
		ArrayList<DrivingResult> records = DrivingRecordLogic.getInstance().getDrivingRecords(host.app, NaviApplication.userid);
		assertEquals(1, records.size());
		DrivingResult r = records.get(0);
		assertTrue(r.getDrivingScore() + "", r.getDrivingScore() < 100);
		assertEquals(1, r.getBrakeCount());
		assertEquals(1, r.getOverSpeedCount());
		String score = String.valueOf((int) r.getDrivingScore());
		assertTrue(host.texts().toString(), host.texts().contains(score));

		host.perform("tap:1.4km");
		assertTrue(String.valueOf(host.top()), host.top() instanceof DrivingRecordDetailActivity);
		assertTrue(host.texts().toString(), host.texts().contains(score));
		host.perform("tap:@id/driving_record_detail_titlebar_showtrace");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapTraceMode);
		assertEquals(15, TrackManager.getInstance().getTrack().getPointCount());
	}

	/** From the car on Chang'an Avenue (116.3975, 39.9075), guidance to 北京站 (116.427287, 39.902779). */
	private void guideToTheStation() throws InterruptedException {
		host.perform("gps:116.3975,39.9075");
		host.perform("tap:@id/button_search");
		host.perform("type:@id/search_key=北京站");
		host.perform("tap:@id/searchpage_find");
		SearchTest.searched(host);
		host.perform("tap:@id/btn_detail_layout");
		RouteTest.until(host, MapWholeViewMode.class);
		host.perform("tap:开始导航");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapGuideMode);
	}

	private void untilTheRecord() {
		host.settleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.top() instanceof DrivingRecordDetailActivity;
			}
		}, 10);
		assertTrue(String.valueOf(host.top()), host.top() instanceof DrivingRecordDetailActivity);
	}

	@Test
	public void aDriveGuidedByGpsFixesToASearchedPlaceEndsOnArrivalWithItsRecord() throws Exception {
		guideToTheStation();
		// Fixes along the way to the station, the last one there: half a minute of the device's
		// clock from one to the next, some 510 m.
		for (int i = 1; i <= 5; i++) {
			host.settle(i > 1 ? 29 : 0);
			host.perform("gps:" + (116.3975 + i * 0.0059574) + "," + (39.9075 - i * 0.0009442));
		}
		untilTheRecord();
		assertTrue(ShadowToast.showedToast(host.app.getString(R.string.drive_record_tip_saved)));
		ArrayList<DrivingResult> records = DrivingRecordLogic.getInstance().getDrivingRecords(host.app, NaviApplication.userid);
		assertEquals(1, records.size());
		long speed = records.get(0).getAverageSpeed(); // km/h: some 2.1 km in 2 minutes
		assertTrue(speed + " km/h", speed > 55 && speed < 70);
		host.perform("tap:@id/driving_record_detail_titlebar_showtrace");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapTraceMode);
		assertEquals(5, TrackManager.getInstance().getTrack().getPointCount());
		// The map shows the trace's line, moved from the car (at the station) to the trace's middle.
		assertEquals(5, ShadowNativeNaviMid.getTrackLines().get(0).length);
		GCoord mid = NaviLogic.shareInstance().getMapCenterCoord();
		assertEquals(116415372, mid.x, 10);
	}

	@Test
	public void aCarOffTheRouteGetsANewRouteFromWhereItIsAndTheRecordCountsIt() throws Exception {
		guideToTheStation();
		host.settle(29);
		host.perform("gps:116.409415,39.928"); // some 2.5 km north of the route
		host.perform("wait:3");
		int toGo = RouteManager.getInstance().getCurrentPathStatistic().pPathStat[0].nTotalDis;
		assertEquals(3200, toGo, 50); // from the car to the station
		host.settle(29);
		host.perform("gps:116.427287,39.902779");
		untilTheRecord();
		ArrayList<DrivingResult> records = DrivingRecordLogic.getInstance().getDrivingRecords(host.app, NaviApplication.userid);
		assertEquals(DrivingRecord.YAW_TRUE, records.get(0).getYawCount());
	}

	@Test
	public void aCameraAddedUnderGuidanceIsPromptedWithTheToneAsTheCarNearsIt() throws Exception {
		guideToTheStation();
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		host.perform("tap:@id/map_toolbar_navi_more");
		host.perform("tap:添加电子眼");
		host.perform("gps:116.3985,39.9074");
		// The engine's safety prompt: its tone played to its end, and its player was released on completion.
		assertEquals("tts_prompt_tone", host.sounds().get(host.sounds().size() - 1));
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	/** 12 fixes 10 s apart: 110 s, listed as 2 minutes (rounded), not 1. */
	@Test
	public void aDriveOfNearlyTwoMinutesIsRecordedAsTwoMinutes() {
		drive(12, false);
		ArrayList<DrivingResult> records = DrivingRecordLogic.getInstance().getDrivingRecords(host.app, NaviApplication.userid);
		assertEquals(1, records.size());
		assertEquals("2", records.get(0).getDrivingTime());
	}

	/** A sharp turn taken faster (12 m/s) than the car came into it (10 m/s) costs points. */
	@Test
	public void aTurnTakenFasterThanTheCarCameIntoItLowersTheScore() {
		ShadowNativeNaviMid.speak("前方限速60公里", 0);
		northwards(host, 12, false);
		LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
		// a second after the last fix, turned east
		Location l = new Location(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		l.setLongitude(l.getLongitude() + 0.00014);
		l.setBearing(90);
		l.setSpeed(12f);
		l.setTime(l.getTime() + 1000);
		shadowOf(lm).simulateLocation(l);
		host.settle(0.2);
		RouteManager.getInstance().deleteRoute();
		host.settle(1);
		DrivingResult r = DrivingRecordLogic.getInstance().getDrivingRecords(host.app, NaviApplication.userid).get(0);
		assertEquals(1, r.getTurningCount());
		assertTrue(r.getDrivingScore() + "", r.getDrivingScore() < 100);
	}

	/** The record screen opened when its record is gone: the trace button says there is no trace. */
	@Test
	public void theRecordScreenWithoutItsRecordSaysThereIsNoTrace() {
		host.perform("intent:" + DrivingRecordDetailActivity.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof DrivingRecordDetailActivity);
		host.perform("tap:@id/driving_record_detail_titlebar_showtrace");
		assertTrue(ShadowToast.showedToast(host.app.getString(R.string.drive_record_no_trace)));
	}

	@Test
	public void aDriveUnderOneKilometreIsNotRecorded() {
		drive(5, false);
		assertTrue(ShadowToast.showedToast(host.app.getString(R.string.drive_record_tip_first_short)));
		assertEquals(0, DrivingRecordLogic.getInstance().getDrivingRecords(host.app, NaviApplication.userid).size());
	}
}
