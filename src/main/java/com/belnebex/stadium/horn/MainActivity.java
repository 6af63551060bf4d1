/*
 * Horn soundboard screen: holding the horn image plays the selected sound in a loop and animates a
 * wave image, five selector buttons choose the sound, and a seek bar sets the music stream volume.
 * The shared playHorn flag ties these together. onTouch sets and clears it, the completion
 * listener reads it to decide whether to replay, and the self-rescheduling animation reads it to
 * advance frames. StartApp lifecycle calls are forwarded from the activity callbacks, and an AdMob
 * banner is shown only when a network is available.
 */
package com.belnebex.stadium.horn;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity implements View.OnTouchListener {

	ImageView btn[] = new ImageView[6];
	ImageView horn, wave;
	int count = 0;
	/**
	 * True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on the horn image.
	 */
	Boolean playHorn = false;
	MediaPlayer media;
	SeekBar seek;
	private AdView adview;
	private LinearLayout adLayout;

	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Start App
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID",
				"YOUR_STARTAPP_APP_ID");
		initAds();

		// Admob
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		// The banner request is sent either way; connectivity only decides whether the container
		// takes space, since GONE collapses it.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		
		initializer();
		animate();

		try {

			volumeSeekbar = findViewById(R.id.seekBar1);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The bar's range equals the stream's maximum index, so progress maps one to one onto
			// a volume index.
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {

							// Flags of 0 change the volume without showing the system volume
							// panel.
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		horn.setOnTouchListener(this);
		for (int i = 0; i < 5; i++) {
			// Each button's id is replaced by its index, so onClick can use v.getId() directly as
			// an index into music.
			btn[i].setId(i);
			btn[i].setImageResource(R.drawable.hole);
			btn[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentSound = music[v.getId()];
					for (int i = 0; i < 5; i++) {
						if (i == v.getId())
							btn[i].setImageResource(R.drawable.fill);
						else
							btn[i].setImageResource(R.drawable.hole);
					}
				}
			});
			// The first button starts filled because currentSound starts as music[0].
			btn[0].setImageResource(R.drawable.fill);
		}
	}

	/**
	 * Order matches the button indices 0 to 4.
	 */
	int music[] = { R.raw.ipl, R.raw.horn1, R.raw.horn2, R.raw.horn3,
			R.raw.horn5 };
	int currentSound = R.raw.ipl;
	int tem = 0;

	void initializer() {
		horn = findViewById(R.id.imageView);
		btn[0] = findViewById(R.id.btn1);
		btn[1] = findViewById(R.id.btn2);
		btn[2] = findViewById(R.id.btn3);
		btn[3] = findViewById(R.id.btn4);
		btn[4] = findViewById(R.id.btn5);
		wave = findViewById(R.id.wave);
		// Starting with a player object lets playMedia and onDestroy call release on it before any
		// sound has been chosen.
		media = new MediaPlayer();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true below consumes the gesture, so the later ACTION_UP or ACTION_CANCEL
		// reaches this listener.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			playHorn = true;
			wave.setVisibility(View.VISIBLE);
			playMedia();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			wave.setVisibility(View.INVISIBLE);
			playHorn = false;
			try {
				media.stop();
				media.release();
			} catch (Exception e) {

			}
			break;

		}
		return true;
	}

	// Play Horn Method
	public void playMedia() {

		try {
			if (playHorn) {
				// The previous player is freed before a new one is created for the currently
				// selected sound.
				media.release();
				media = MediaPlayer.create(MainActivity.this, currentSound);
				media.start();

				media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// While the horn is still held, the sound restarts on completion to loop
						// it; after release, the player is stopped and freed.
						if (playHorn) {
							Log.i("Sound Boolean", "True");
							mp.start();
						} else {
							mp.stop();
							mp.release();
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	final Handler handle = new Handler();

	void animate() {
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (playHorn) {
					// Each 50 ms tick adds 2, so a frame changes every 2 ticks (100 ms), and count
					// returns to 0 at 16, giving a 400 ms four-frame cycle.
					count += 2;
					if (count == 4)
						wave.setImageResource(R.drawable.wave1);
					else if (count == 8)
						wave.setImageResource(R.drawable.wave2);
					else if (count == 12)
						wave.setImageResource(R.drawable.wave3);
					else if (count == 16) {
						wave.setImageResource(R.drawable.wave4);
						count = 0;
					}
				}
				// Reposting from inside run keeps the loop going until onDestroy removes the
				// handler's callbacks.
				animate();
			}
		}, 50);
	}

	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;

	/* Checking Internet connection */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null result means there is no active network, so the method reports offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

	private void initAds() {
		startAppAd = new StartAppAd(this);
		// The ad object is resumed right away, because this runs from onCreate before the
		// activity's own onResume.
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAppAd.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handle.removeCallbacksAndMessages(null);
		media.release();
	}

}
