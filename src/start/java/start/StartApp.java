package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.JNI_KakaoTalk;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.zalvovan.m.platform.api.MobilePlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.LoopbackServer;

/**
 * The start: launches MainActivity under Robolectric with the stand-ins of stubs/ running, then
 * plays the engine's first calls; the engine stand-in prints every callback it receives.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() throws Exception {
		MobilePlatform.setAccount(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/platform-account.json")), "UTF-8")));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoopbackServer.start();
		System.out.println("started: " + activity.getClass().getName());

		for (String entry : new String[] { "BpKakao_Initialize", "BpKakao_Account_LogIn", "BpKakao_Account_GetUserInfo", "BpKakao_Friend_GetInfo" }) {
			Method method = JNI_KakaoTalk.class.getDeclaredMethod(entry);
			method.setAccessible(true);
			method.invoke(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
