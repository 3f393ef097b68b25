package com.zenrenex.period;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.net.BackendTestBase;
import com.zenrenex.period.net.LoginCallback;
import com.zenrenex.period.net.LoginTask;
import com.zenrenex.period.net.ModifyUserInfoTask;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.net.UserInfoModifyListener;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the back-end replacement on loopback, then the app as Android
 * starts it, from the manifest's application and launcher activity, following every activity it
 * starts. Prints each screen's activity and visible text and saves it to target/screens/.
 * -Dstart.login=email:password first registers that account through the back end, gives it a
 * period and logs in, as LoginActivity does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BackendTestBase {

	@Test
	public void start() throws Exception {
		// each activity gets its own base context, as on Android
		System.setProperty("robolectric.createActivityContexts", "true");
		String login = System.getProperty("start.login");
		if (login != null) {
			logIn(login.split(":", 2)[0], login.split(":", 2)[1]);
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			// what the screen starts: tasks on their threads, posted and delayed work on the main looper
			for (int i = 0; i < 100 && intent == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(app).getNextStartedActivity();
			}
			show(screen, activity);
		}
	}

	private void logIn(String email, String password) throws Exception {
		signUp();
		RegisterUserInfo info = new RegisterUserInfo();
		info.setEmail(email);
		info.setPassword(password);
		run(new ModifyUserInfoTask(context, info, record(UserInfoModifyListener.class)));
		run(new UploadPeriodTask(context, new Period(new Date(), 5, 28, Period.PeriodState.STATE_INIT),
				record(PeriodUploadListener.class)));
		LocalDataStore.clearAll(context);
		run(new LoginTask(email, password, record(LoginCallback.class)));
		LocalDataStore.saveUserInfo(context, (com.zenrenex.period.data.UserInfo) lastArgs[0]);
	}

	private static void show(int screen, Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		texts(decor, text);
		System.out.println("screen " + screen + ": " + activity.getClass().getName() + text);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream(
				"target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
