package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.almevel.dao.UserDao;
import com.almevel.utils.MD5Util;
import com.almevel.utils.MySetting;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStub;

/**
 * @Description: 测试用: starts the backend stand-in, points the app at it, and runs the main
 *               looper while the app's request threads work.
 */
public class StandIn {

	/** Puts the device on Wi-Fi (Robolectric's default network has no type name) and starts the stand-in. */
	public static BackendStub start() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		BackendStub backend = BackendStub.start("test-app", "test-secret");
		MySetting.PostUrl = backend.url();
		MySetting.AppId = "test-app";
		MySetting.Secret = "test-secret";
		MySetting.UserName = "";
		MySetting.UserPassword = "";
		return backend;
	}

	/** Logs in through the app's own dao, as LoginActivity does, and keeps the session. */
	public static void logIn(String name, String password) {
		Map<String, String> reply = UserDao.UserLogin(name, MD5Util.string2MD5(password));
		assertEquals("0", reply.get("ret"));
		MySetting.UserName = reply.get("uid");
		MySetting.UserPassword = reply.get("token");
	}

	/** Runs the main looper, clock held, until done holds (at most 10 s). */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until no request thread of the app's is alive and their replies are handled. */
	public static void settle() throws Exception {
		until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getName().matches("Thread-\\d+")));
		idle(0);
	}

	/** Runs the main looper, clock moving, until the activity starts another (at most 10 s). */
	public static Intent next(Activity activity) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(activity).peekNextStartedActivity() == null) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (System.currentTimeMillis() > end) {
				fail("no screen started");
			}
			Thread.sleep(10);
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper for ms of app time. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs step with the device offline, then puts the network back. */
	public static void offline(Runnable step) {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		step.run();
		shadowOf(net).setActiveNetworkInfo(wifi);
	}
}
