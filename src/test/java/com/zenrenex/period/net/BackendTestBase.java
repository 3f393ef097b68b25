package com.zenrenex.period.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.backend.Backend;
import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.data.UserInfo;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the back-end replacement on a free loopback port for each test, points the app at it,
 * and runs tasks until their callbacks have been called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	protected Backend backend;
	protected Context context;
	/** calls made on callbacks from record(), as "name arg1 arg2" */
	protected final List<String> calls = new ArrayList<String>();
	protected Object[] lastArgs;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.startForTests();
		context = RuntimeEnvironment.getApplication();
		HostMappings.init(context);
	}

	@After
	public void stopBackend() {
		backend.stop();
		System.clearProperty("period.backend");
		// the user and settings are also cached in statics, which outlive a test
		LocalDataStore.clearAll(context);
		AppConstants.deviceId = "-1";
	}

	/** Points the back-end hosts at a closed port. */
	protected void offline() {
		System.setProperty("period.backend", "127.0.0.1:1");
		HostMappings.init(context);
	}

	/** A callback that records its calls. */
	protected <T> T record(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args) {
				call.append(' ').append(arg);
			}
			calls.add(call.toString());
			lastArgs = args;
			return null;
		}));
	}

	/** Runs the task to its end (background on a real thread, results on the main looper). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	/**
	 * Builds and shows the activity. Robolectric gives every activity the application's base
	 * context, on whose one inflater SkinContextWrapper sets its factory (on a device each activity
	 * has its own context): let the next activity set it again.
	 */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setField(LayoutInflater.from(app.getBaseContext()), "mFactorySet", false);
		return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
	}

	/** Idles the main looper until done holds (at most 20 s), and asserts that it does. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean() && i < 4000; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * What the view draws once laid out: its texts, "path" for each line or dot path, "bitmap" for
	 * each image (Robolectric's legacy graphics draws a bitmap drawable at a point).
	 */
	public static List<String> drawn(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> drawn = new ArrayList<String>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}

			@Override
			public void drawPath(Path path, Paint paint) {
				drawn.add("path");
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add("bitmap");
			}
		});
		return drawn;
	}

	protected String run(AsyncTask task) throws InterruptedException {
		calls.clear();
		task.execute();
		for (int i = 0; task.getStatus() != AsyncTask.Status.FINISHED && i < 2000; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	/** Registers an account through RegisterTask and keeps it as the app's user; its token. */
	protected String signUp() throws Exception {
		// as at the first start: this device gets its id from the back end first
		run(new DeviceIdTask(context, record(DeviceIdCallback.class)));
		LocalDataStore.saveDeviceId(context, (Integer) lastArgs[0]);
		RegisterUserInfo info = new RegisterUserInfo();
		info.setUserLocal("en");
		run(new RegisterTask(info, record(RegisterListener.class)));
		UserInfo user = (UserInfo) lastArgs[0];
		LocalDataStore.saveUserInfo(context, user);
		return user.getToken2();
	}

	/** Keeps a user whose token the back end does not know as the app's user. */
	protected void stranger() throws Exception {
		UserInfo stranger = new UserInfo();
		stranger.setToken2("unknown");
		LocalDataStore.saveUserInfo(context, stranger);
	}

	protected static Date day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return c.getTime();
	}

	protected static String text(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
