package app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.BPApp.MainActivity.MainActivity;

import engine.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;

import net.zalvovan.m.log.LogManager;
import net.zalvovan.m.platform.api.MobilePlatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test starts the app afresh: the singletons of the last test are dropped, MainActivity is
 * created, started and resumed, and the engine stand-in's record is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	private static final String[][] SINGLETONS = {
		{ "com.GalroRen.Zalvovan.BpZalvovanS", "m_ZalvovanS" },
		{ "com.GalroRen.Zalvovan.BpMarblePop", "m_BpMarblePop" },
		{ "com.GalroRen.Zalvovan.BpZalvovanAchievement", "m_Instance" },
		{ "com.GalroRen.IAP.BpInApp", "m_pInstance" },
		{ "com.GalroRen.NMSAccount.BpNMSAccount", "m_Instance" },
		{ "com.GalroRen.NMSCenter.BpNMSCenter", "m_Instance" },
		{ "com.GalroRen.Notification.BpLocalNotification", "m_Instance" },
		{ "net.zalvovan.m.log.LogManager", "instance" },
		{ "net.zalvovan.m.push.gcm.impl.PushImpl", "instance" },
	};

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() throws Exception {
		// The JVM has no default handler for CrashReportImpl to hand a crash on to, as Android has.
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {});
		}
		Field logManager = LogManager.class.getDeclaredField("instance");
		logManager.setAccessible(true);
		if (logManager.get(null) != null) {
			Field timer = LogManager.class.getDeclaredField("timer");
			timer.setAccessible(true);
			((Timer) timer.get(logManager.get(null))).cancel();
		}
		for (String[] singleton : SINGLETONS) {
			setStatic(Class.forName(singleton[0]), singleton[1], null);
		}
		MobilePlatform.setAccount(null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		Engine.clear();
	}

	/**
	 * Calls an engine-facing static method by name, private or not, as JNI does.
	 */
	protected static Object jni(Class<?> type, String name, Object... args) throws Exception {
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * A file in the cache folder: a 2x2 PNG, or one byte that no image decodes from.
	 */
	protected String file(String name, boolean png) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (png)
				Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			else
				out.write(7);
		}
		return file.getPath();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
