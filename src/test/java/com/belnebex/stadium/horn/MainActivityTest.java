/*
 * Robolectric tests that drive MainActivity through its lifecycle and check the horn screen: the
 * sound selector buttons, the held horn with its wave animation, the volume seek bar, the ad row
 * and the StartApp calls. JUnit makes a new instance for each test, so each test gets a fresh, not
 * yet created activity. Tests that change system services do so before calling setup, so that
 * creation reads the changed state.
 */
package com.belnebex.stadium.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Only builds the activity; no lifecycle method runs until a test calls setup or another
	 * controller step.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private final MainActivity activity = controller.get();

	@Before
	public void describeMedia() {
		// Gives every data source a default MediaInfo, so the shadow player accepts whichever raw
		// resource the activity loads.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
	}

	private int drawableOf(ImageView view) {
		// Compares images by the resource id the drawable was created from, not by drawable
		// identity.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void touchHorn(int action) {
		// Time and coordinates are all zero and only the action varies; dispatching goes through
		// the view's own touch handling.
		activity.findViewById(R.id.imageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void opensTheScreen() {
		controller.setup();
		assertEquals(View.INVISIBLE, activity.wave.getVisibility());
		assertEquals(R.drawable.fill, drawableOf(activity.btn[0]));
		for (int i = 1; i < 5; i++)
			assertEquals(R.drawable.hole, drawableOf(activity.btn[i]));
	}

	@Test
	public void picksASound() {
		controller.setup();
		// Finds the selector button whose view id is 2; the assertions below expect it to map to
		// btn[2] and to the horn2 sound.
		activity.findViewById(2).performClick();
		assertEquals(R.drawable.fill, drawableOf(activity.btn[2]));
		assertEquals(R.drawable.hole, drawableOf(activity.btn[0]));
		touchHorn(MotionEvent.ACTION_DOWN);
		assertEquals(R.raw.horn2, shadowOf(activity.media).getSourceResId());
	}

	@Test
	public void blowsTheHornWhileHeld() {
		controller.setup();
		touchHorn(MotionEvent.ACTION_DOWN);
		ShadowMediaPlayer player = shadowOf(activity.media);
		assertEquals(R.raw.ipl, player.getSourceResId());
		assertTrue(activity.media.isPlaying());
		assertEquals(View.VISIBLE, activity.wave.getVisibility());
		// Simulates the end of playback; the player must still be playing afterwards, so the horn
		// keeps sounding while the touch is held.
		player.invokeCompletionListener();
		assertTrue(activity.media.isPlaying());
		touchHorn(MotionEvent.ACTION_UP);
		// END is the shadow player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(View.INVISIBLE, activity.wave.getVisibility());
	}

	@Test
	public void releasingWithoutAPressIsHarmlessAndASecondPressPlaysAgain() {
		controller.setup();
		// A release with no press before it must not throw, and a later press must start playing
		// again.
		touchHorn(MotionEvent.ACTION_UP);
		touchHorn(MotionEvent.ACTION_DOWN);
		touchHorn(MotionEvent.ACTION_UP);
		touchHorn(MotionEvent.ACTION_DOWN);
		assertTrue(activity.media.isPlaying());
	}

	@Test
	public void animatesTheWaveWhileHeld() {
		controller.setup();
		touchHorn(MotionEvent.ACTION_DOWN);
		// Moves the clock 50 ms first, so each 100 ms step below stops partway through a frame and
		// not on a frame change.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		for (int frame : new int[] { R.drawable.wave1, R.drawable.wave2, R.drawable.wave3, R.drawable.wave4 }) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(frame, drawableOf(activity.wave));
		}
		// After destroy the frame counter must stop changing, so no animation callback may run.
		controller.destroy();
		int count = activity.count;
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(count, activity.count);
	}

	@Test
	public void setsTheVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Set before setup so the activity reads volume 5 when it builds the seek bar.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		controller.setup();
		SeekBar seek = activity.findViewById(R.id.seekBar1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seek.getMax());
		assertEquals(5, seek.getProgress());
		seek.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void showsTheAdMobBannerOnline() {
		controller.setup();
		LinearLayout row = activity.findViewById(R.id.adLayout);
		AdView ad = (AdView) row.getChildAt(0);
		assertEquals(AdSize.BANNER, ad.getAdSize());
		assertEquals(activity.getString(R.string.adMobId), ad.getAdUnitId());
		assertEquals(View.VISIBLE, row.getVisibility());
	}

	@Test
	public void hidesTheAdRowOffline() {
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.setup();
		assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void startAppFollowsTheActivity() {
		// The expected log has two onResume entries from setup alone; pause and the back press
		// then add one entry each.
		controller.setup().pause();
		activity.onBackPressed();
		assertEquals(List.of("init YOUR_STARTAPP_DEV_ID YOUR_STARTAPP_APP_ID", "onResume", "onResume", "onPause",
				"onBackPressed"),
				ShadowLog.getLogsForTag("StartApp").stream().map(item -> item.msg).collect(Collectors.toList()));
	}
}
