/*
 * Catches uncaught exceptions, keeps one crash record on the device, and later hands it to the
 * game-log pipeline. init must run first: it reads the app version, opens the preferences file,
 * and installs a process-wide handler in front of the previous one. On a crash, getCrashLog builds
 * URL-encoded text and sendCrashReport wraps it in a game-log map. saveCrashLog then stores that
 * map as JSON under a single key. A later sendSavedCrashLog call parses that entry and passes it
 * to LogManager.addGameLogData before deleting it.
 */
package net.zalvovan.m.crashreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.zalvovan.m.Session;
import net.zalvovan.m.common.JsonHelper;
import net.zalvovan.m.log.LogManager;
import net.zalvovan.m.log.NMLog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CrashReportImpl {
	/**
	 * The tag doubles as the preferences file name and key, so all crash records share one slot.
	 */
	public static final String TAG = "ZalvovanS.CrashReport";
	private final String SHAREDPREFERENCES_NAME = TAG;
	private final String SHAREDPREFERENCES_KEY = TAG;
	
	private String gameVersion = null;
	/**
	 * Holds the handler that was installed before init, so crashes still reach it after this
	 * class's handler runs.
	 */
	private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	
	private SharedPreferences sharedPreferences;

	private CrashReportImpl() {
		
	}

	public static CrashReportImpl getInstance() {
		return CrashReportImplHolder.instance;
	}
	
	/**
	 * Class initialization runs once, so concurrent first calls to getInstance receive the same
	 * instance.
	 */
	private static class CrashReportImplHolder {
		static final CrashReportImpl instance = new CrashReportImpl();
	}
	
	private String loadCrashLog() {
		// Before a successful init there is no storage, so this reports no saved log.
		if (sharedPreferences != null) {
			return sharedPreferences.getString(SHAREDPREFERENCES_KEY, null);
		}
		return null;
	}
	
	private void saveCrashLog(Map<String, Object> logDataDic) {
		Log.i(TAG, "Save crash log : " + logDataDic.toString());
		JSONObject joLogData = null;
		try {
			joLogData = (JSONObject)JsonHelper.toJSON(logDataDic);
		} catch (JSONException e) {
			e.printStackTrace();
			// If conversion fails, nothing is written and any earlier saved record stays.
			return;
		}
		
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// A second crash before sending overwrites the earlier record rather than adding to
			// it.
			editor.putString(SHAREDPREFERENCES_KEY, joLogData.toString());
			// commit writes synchronously, so the record is stored before the handler passes the
			// crash on.
			editor.commit();
		}
	}
	
	/**
	 * Dereferences sharedPreferences without a check; it is called only after loadCrashLog
	 * returned data, which requires init to have set it.
	 */
	private void removeCrashLog() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(SHAREDPREFERENCES_KEY);
		editor.commit();
	}
	
	private void sendCrashReport(String reportContent) {
		Session.getConstants("game_log_url");
		Map<String, Object> logDesc = new HashMap<String, Object>();
		logDesc.put("ReportContent", reportContent);

		Map<String, Object> logData = new HashMap<String, Object>();
		logData.put("I_LogId", 202);
		logData.put("I_LogDetailId", 1);
		logData.put("I_PCSeq", 0); // PCSeq   
		logData.put("I_GameCode", "netmarbles"); // GameCode 
		logData.put("I_ChannelUserId", ""); // UID       
		logData.put("I_ConnectIP", "0");  // ConnectIP
		
		String now = dateFormat.format(Calendar.getInstance().getTime());
		
		logDesc.put("Now", now);
		logDesc.put("GameCode", Session.getGameCode()); // GameCode
		logDesc.put("TID", NMLog.getTrackingId()); // TID
		logDesc.put("DeviceOS", 0); // DeviceOS
		logDesc.put("GameVersion", gameVersion); // GameVersion
		String logDeviceLocale = Locale.getDefault().toString();
		logDesc.put("DeviceLocale", logDeviceLocale); // DeviceLocale
		
		logData.put("I_LogDes", logDesc);
		
		saveCrashLog(logData);
	}
	
	private String getCrashLog(Thread thread, Throwable ex) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("FATAL EXCEPTION: ");
		stringBuffer.append(thread.getName());
		stringBuffer.append("\n");
		stringBuffer.append(ex.toString());
		stringBuffer.append("\n");
		StackTraceElement[] stackTraceElements = ex.getStackTrace();
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			stringBuffer.append(stackTraceElement.toString());
			stringBuffer.append("\n");
		}
		String exceptionLog = stringBuffer.toString();
		// URLEncoder turns spaces into "+" and each newline into "%0A"; if UTF-8 were unsupported,
		// the raw text is returned.
		try {
			// UTF-8 format
			exceptionLog = URLEncoder.encode(exceptionLog, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return exceptionLog;
	}
	
	public void init(Context context) {
		if (context == null) {
			Log.e(TAG, "context is null");
			return;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			// If the package lookup fails, gameVersion stays null and the saved record carries
			// null.
			gameVersion = packageInfo.versionName;
		}
		sharedPreferences = context.getApplicationContext().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				String crashLog = getCrashLog(thread, ex);
				if (Session.isLogging()) {
					Log.e(TAG, crashLog);
				}
				
				sendCrashReport(crashLog);
				
				if (defaultUncaughtExceptionHandler != null) {
					defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
				}
			}
		};
		// Only the first call captures the previous handler, so a repeated init never chains this
		// class's own earlier handler behind itself.
		if (defaultUncaughtExceptionHandler == null) {
			defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		if (Session.isLogging()) {
			Log.i(TAG, "ZalvovanS.CrashReport init");
		}
	}
	
	public void sendSavedCrashLog() {
		Log.i(TAG, "Send saved crash data.");
		String logData = loadCrashLog();
		if (logData == null) {
			if (Session.isLogging()) {
				Log.i(TAG, "No saved log.");
			}
			return;
		}
		
		JSONObject joLogData = null;
		Map<String, Object> logDataDic = null;
		try {
			joLogData = new JSONObject(logData);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try {
			logDataDic = JsonHelper.toMap(joLogData);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// addGameLogData appends the record to the stored game-log list and may send it at once,
		// depending on list size and failure count.
		LogManager.getInstance().addGameLogData(logDataDic);
		// Removal happens only after a successful parse; on a parse failure the entry stays and is
		// retried on the next call.
		removeCrashLog();
	}
	
}
