/*
 * Application class that sets up the process: onCreate runs the base startup, then initializes
 * several SDKs on the main thread, then submits itself to a single-thread executor so run() does
 * the slower setup in the background. Foreground and background callbacks pause or resume
 * whichever player is active, checking RoomService first and AudioRoomManager only when it is not
 * running, and post an AppBackForeEvent through EventBus. skipBackEvent lets one background
 * transition go unannounced. Memory callbacks are forwarded to the Glide helper, and
 * startAppService launches AppService when it is not already running.
 */
package com.bratetix.commonapp.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.bratetix.alihuoti.AliLivenessManager;
import com.bratetix.alipush.AliPushManager;
import com.bratetix.aliyunvideo.AliyunVideoManager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.event.AppBackForeEvent;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.viewer.audio.AudioRoomManager;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.application.base.AppBootstrap;
import com.bratetix.commonbase.application.base.BaseApp;
import com.bratetix.jpush.JPushManager;
import com.bratetix.lsp.core.LspManager;
import com.bratetix.msa.MsaManager;
import com.bratetix.tbs.TbsManager;
import com.bratetix.twitter.TwitterManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.glide.memory.GlideMemoryUtil;
import lib.ju4code.Ju4Code;
import lib.util.PackageUtil;

/**
 * Implements Runnable so the same instance serves as the background-init task in
 * startBackgroundInit.
 */
public class App extends BaseApp implements Runnable {
	public static final String TAG = "App";
	public float minDistanceX = Float.MAX_VALUE;
	public float minDistanceY = Float.MAX_VALUE;

	/**
	 * When true, the next onAppBackground still pauses playback but posts no event and resets the
	 * flag, so it covers a single transition.
	 */
	public boolean skipBackEvent = false;
	private ExecutorService executor;

	/**
	 * Created on the first getBaseHelper call and reused afterwards.
	 */
	private AppHelper baseHelper;

	public AppHelper getBaseHelper() {
		if (baseHelper == null) {
			baseHelper = new AppHelper();
		}
		return baseHelper;
	}

	/**
	 * Casts the AbsApp singleton, so it only works when the registered application is an App;
	 * otherwise a ClassCastException is thrown.
	 */
	public static App getInstance() {
		return (App) AbsApp.getApp();
	}

	/**
	 * All four constructors ignore their arguments and pass the same fixed values to BaseApp, so
	 * the overloads behave identically.
	 */
	public App() {

		super((7), AppBootstrap.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
	}

	public App(int flags) {
		super((7), AppBootstrap.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
	}

	public App(int flags, String delegateName, String loaderName, boolean verify) {
		super((7), AppBootstrap.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
	}

	public App(int flags, String delegateName) {
		super((7), AppBootstrap.class.getName(), "com.tencent.tinker.loader.TinkerLoader", false);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate so base setup is done first, and before startBackgroundInit so
		// these SDKs are ready before the background work starts.
		initThirdPartySdks();
		startBackgroundInit();

	}

	private void initNotificationChannel() {
		// NotificationChannel exists only from Android 8.0 (API 26), so older versions skip
		// channel creation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			CharSequence name = getResources().getString(R.string.app_name);
			String description = getResources().getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_MIN;
			// Notifications must use channel id "1" to post into this minimum-importance channel.
			NotificationChannel mChannel = new NotificationChannel("1", name, importance);
			mChannel.setDescription(description);
			mChannel.enableLights(false);
			mChannel.setLightColor(Color.RED);
			// Vibration is enabled but given an empty pattern array.
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[]{});
			notificationManager.createNotificationChannel(mChannel);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Frees Glide's in-memory image cache when the system reports low memory.
		GlideMemoryUtil.clearMemory(this);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.d(TAG, "onTrimMemory: " + level);
		// Passes the trim level on so Glide can release memory in proportion to it.
		GlideMemoryUtil.trimMemory(this, level);
	}

	private void initPushSdks() {
		AliPushManager.init(this, "", "");
		JPushManager.init(this);
	}

	private void initThirdPartySdks() {
		Ju4Code.getInstance().init(this);
		// The notification channel is created before the push SDKs are initialized.
		initNotificationChannel();
		initBugly();
		initPushSdks();
		AliyunVideoManager.init(this);
		AliLivenessManager.init(this);
		TwitterManager.init(this);
	}

	private void startBackgroundInit() {
		// Created once and reused; with a single worker, submitted tasks run one at a time in
		// order.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		// run() executes on the executor thread, not the main thread.
		executor.submit(this);
	}

	private void initBugly() {
		// Starts Bugly crash reporting; the Beta flags allow patches to download and apply
		// automatically and allow a restart prompt to be shown.
		Bugly.init(this, "", true);
		Beta.canNotifyUserRestart = true;
		Beta.canAutoDownloadPatch = true;
		Beta.canAutoPatch = true;
	}

    @Override
    public void onAppForeground() {
        // A running RoomService takes precedence; AudioRoomManager is resumed only when
        // RoomService is not running.
        if (RoomService.isRunning()) {
            if (RoomService.getInstance().isPlaying()) {
                RoomService.getInstance().resume();
            }
        }else if (AudioRoomManager.getInstance().isPlaying()){
            AudioRoomManager.getInstance().resume();
        }

        // The foreground event is always posted, unlike the background one, which skipBackEvent
        // can suppress.
        AppBackForeEvent event = new AppBackForeEvent();
        event.isOnBack = false;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onAppBackground() {
        if (RoomService.isRunning()) {
            if (RoomService.getInstance().isPlaying()) {
                RoomService.getInstance().pause();
            }
        }else if (AudioRoomManager.getInstance().isPlaying()){
            AudioRoomManager.getInstance().pause();
        }
        // Checked after pausing, so playback stops even when the event is skipped.
        if (skipBackEvent) {
            skipBackEvent = false;
            return;
        }
        AppBackForeEvent event = new AppBackForeEvent();
        event.isOnBack = true;
        EventBus.getDefault().post(event);
    }

    public final void startAppService() {
        // Starts the service only when it is not already running, so repeated calls do not start
        // it again.
        if (!PackageUtil.isServiceRunning(this, getPackageName(), AppService.class.getName())) {
            Intent intent = new Intent(this, AppService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0的专属

                // On Android 8.0 and later a background app must use startForegroundService, and
                // the service then has to call startForeground promptly or the system stops it.
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }


    public boolean initialized = false;

    @Override
    public void run() {

        // Runs sequentially on the executor thread: LSP, TBS, emoji cache, then MSA.
        LspManager.init(this, "", "");

        TbsManager.init(this);
        PlistQqEmojiInfo plistQqEmojiInfo = new PlistQqEmojiInfo();
        // The emoji plist hash is cached before the emoji list; both are computed from this
        // context.
        plistQqEmojiInfo.saveEmojiHashCache(plistQqEmojiInfo.getEmojiPlistHash(this), this);
        plistQqEmojiInfo.saveEmojiListCache(plistQqEmojiInfo.getEmojiPlist(this), this);

        MsaManager.init(this);


    }

    public boolean tinkerEnabled = true;

}
