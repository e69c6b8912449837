package net.zalvovan.m.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zalvovan.m.Session;
import net.zalvovan.m.common.JsonHelper;
import net.zalvovan.m.gmc2.network.NetworkConnector;
import net.zalvovan.m.platform.api.Log;
import net.zalvovan.m.sharedPreference.SharedPreferencesStorage;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager class for game log data. This class save game log data, and send it.<br>
 * 
 */
public class LogManager {
	private static final String TAG = "LOG_MANAGER";
	public static final String PREFS_NAME = "GAME_LOG_DATA";
	public static final String PREFS_KEY = "GAME_LOG_DATA_KEY";
	public static final String PREFS_FAIL_COUNT = "GAME_LOG_FAIL_COUNT";
	
	private static LogManager instance = null;
	
	private TimerTask task;
	private Timer timer;
	
	private SharedPreferencesStorage sharedStorage;
	/**
	 * -1 means the count has not yet been read from preferences; getFailCount loads it once.
	 */
	private int failCount = -1;
	
	/**
	 * lock guards failCount writes. timer_lock guards replacing the pending timer task. The
	 * instance itself guards each read and rewrite of the stored list.
	 */
	static final Object lock = new Object();
	static final Object timer_lock = new Object();
	
	/**
	 * Session's application context must already be set before the first getInstance call.
	 */
	protected LogManager () {
		Context context = Session.getApplicationContext();
		sharedStorage = new SharedPreferencesStorage(context, null);
		timer = new Timer();
	}

	/**
	 * @return
	 * interface for LogManager instance.<br>
	 * LogManager is singleton instance.
	 */
	public static LogManager getInstance()
	{
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}
	
	/**
	 * Returns null when heartbeat is disabled, no user key is stored, or JSON building fails. The
	 * entry uses log id 1, detail 99.
	 */
	private Object getHeartbeat() {
		if( !Session.isUseHeartBeat()) {
			return null;
		}
		JSONObject heartBeatData = null;
		String userKey = sharedStorage.getUserKey();
		if (userKey != null && userKey.length() != 0) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String now = df.format(Calendar.getInstance().getTime());
			String gameCode = Session.getGameCode();
			String gameVersion = Session.getAppVersion();
			try {
				JSONObject logDesc = new JSONObject();
				logDesc.put("Now", now );
				logDesc.put("GameCode", gameCode); // GameCode
				logDesc.put("TID", NMLog.getTrackingId()); // TID
				logDesc.put("DeviceOS", 0);
				logDesc.put("GameVersion", gameVersion); // GameVersion
				String deviceLocale = Locale.getDefault().toString();
				logDesc.put("DeviceLocale", deviceLocale);
				
				heartBeatData = new JSONObject();
				heartBeatData.put("I_LogId", 1);
				heartBeatData.put("I_LogDetailId", 99);
				heartBeatData.put("I_PCSeq", 0);
				heartBeatData.put("I_GameCode", "netmarbles"); 
				heartBeatData.put("I_ChannelUserId", userKey);
				heartBeatData.put("I_ConnectIP", "0");
				heartBeatData.put("I_LogDes", logDesc);
			} catch (JSONException e) {				
				e.printStackTrace();
				heartBeatData = null;
			}
		}
		return heartBeatData;
	}

	/**
	 * Make new timer for game log data. This timer is single instance.
	 */
	public void makeLogTimer() {
		
		synchronized (timer_lock) {
			if( task != null )
				task.cancel();
			
			task = new TimerTask() {
				@Override
				public void run() {
					Log.d(TAG, "It is the time to send log.");
					
					// A heartbeat is queued only when nothing is waiting, so it never adds to a
					// pending batch.
					synchronized (LogManager.this) {
						List<Object> gameLogDataList = loadPreferenceGameLogList();
						if( gameLogDataList == null || gameLogDataList.size() == 0 )
						{
							List<Object> tmps = new ArrayList<Object>();
							Object heartbeat = getHeartbeat();
							if( heartbeat != null )
							{
								tmps.add(heartbeat);
								saveGameLogDataList(tmps);
							}
						}
					}
					
					NMLog.sendSavedLog(Session.getApplicationContext(), "netmarbles");
				}
			};
			
			int interval = Session.getSendGameLogDataIntervalMin();
			Log.d(TAG,"make new timer: " + interval);
			
			// Intervals below one minute are raised to 1. For example, 5 minutes schedules 300000
			// ms.
			if( 1 > interval )
			{
				Log.d(TAG,"make new timer: " + interval);
				interval = 1;
			}
			
			//millisecond 로 변환
			timer.schedule( task, interval * 1000 * 60);
		}
	}

	/**
	 * Load saved game log data to SharedPreferences.
	 * @return
	 * Loaded game log data. return NULL if fail to load log data.
	 */
	private List<Object> loadPreferenceGameLogList() {
		// Returns null when nothing is stored or the stored text is not a JSON array, so
		// unreadable data counts as absent.
		List<Object> preferenceGameLogDataList = null;
		SharedPreferences prefs = Session.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String preferenceLogData = prefs.getString(PREFS_KEY, null);
		if (preferenceLogData != null) {
			try {
	    		JSONArray array = new JSONArray(preferenceLogData);
	    		preferenceGameLogDataList =  JsonHelper.toList(array);
	    	} catch (JSONException e) {
	    		
	    	}
		}
		return preferenceGameLogDataList;
	}

	/**
	 * Save game log data to SharedPreferences.
	 * @param gameLogDataList
	 * Game log data to save.
	 */
	private void saveGameLogDataList(List<Object> gameLogDataList) {
		SharedPreferences prefs = Session.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (gameLogDataList == null || gameLogDataList.size() == 0) {
			editor.remove(PREFS_KEY);
		} else {
			try {
				JSONArray ja = (JSONArray) JsonHelper.toJSON(gameLogDataList);
				editor.putString(PREFS_KEY, ja.toString());
			} catch (JSONException e) {
				editor.remove(PREFS_KEY);
			}
		}
		editor.commit();
	}

	/**
	 * Return game log send fail count.
	 * @return
	 */
	private int getFailCount() {
		
		if( failCount < 0 ) {
			SharedPreferences prefs = Session.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			failCount = prefs.getInt(PREFS_FAIL_COUNT, 0);
		}
		
		return failCount;
	}
	
	/**
	 * The count is persisted so the send backoff survives a restart.
	 */
	private void setFailCount( int value )
	{
		synchronized(lock) {
			failCount = value;
			saveFailCount( failCount );
		}
	}
	
	private void saveFailCount( int value )
	{
		SharedPreferences prefs = Session.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt(PREFS_FAIL_COUNT, value);
		editor.commit();
	}
	
	
	/**
	 * Failed entries are appended after anything stored while the send was in flight.
	 */
	private synchronized void addGameLogDataList(List<Object> gameLogDatas) {
		List<Object> gameLogDataList;
		List<Object> priorGameLogDataList = loadPreferenceGameLogList();
		if (priorGameLogDataList != null) {
			gameLogDataList = new ArrayList<Object>(priorGameLogDataList);
		} else {
			gameLogDataList = new ArrayList<Object>();
		}

		gameLogDataList.addAll(gameLogDatas);
		saveGameLogDataList(gameLogDataList);
	}


	/**
	 * Add game log data to list. The list is sent when it reaches the max count in {@link Session},
	 * postponed further after failed sends. A log with log id 4 and detail id 1 is sent immediately,
	 * and no new timer is made after it.
	 * @param gameLogData
	 * Game log data to add.
	 */
	public synchronized void addGameLogData(Map<String, Object> gameLogData) {
		
		if(gameLogData != null) {
			String userKey = "";
			Object oUserKey = gameLogData.get("I_ChannelUserId");
			if( oUserKey != null ) {
				userKey = (String)oUserKey;
			}
			Log.d(TAG,"[addGameLogData] gameLogData : " + gameLogData );
			List<Object> gameLogDataList;
			List<Object> priorGameLogDataList = loadPreferenceGameLogList();
			if (priorGameLogDataList != null) {
				gameLogDataList = new ArrayList<Object>(priorGameLogDataList);
			} else {
				gameLogDataList = new ArrayList<Object>();
			}
			Log.d(TAG, "Saved Game Log Data List Count : " + gameLogDataList.size() );

			gameLogDataList.add(gameLogData);

			int maxGameLogDataCount = Session.getMaxGameLogDataCount();
			boolean send = false;
			boolean isEnd = false;
			
			// 보내다가 실패한 횟수에 따라 최대 데이터 갯수가 초과되더라도 적용되는'보내지 않고 기다리는 횟수' 계산 
			int count = getFailCount();
			// With failCount 0, 1, 2, 3 this gives 0, 1, 2, 4. With a max of 10 and 3 failures, a
			// send waits for 14 entries.
			double sendTerm = (count == 0) ? 0 : Math.pow(2, count-1);
			
			if (gameLogDataList.size() >= (maxGameLogDataCount + sendTerm)) {
				Log.i(TAG, "Cause of sending : exceed max game log data(" + maxGameLogDataCount + "), send term is " + sendTerm );
				send = true;
			} else {
				// Log 4 / detail 1 is sent at once whatever the size, and isEnd stops the timer
				// from restarting.
				Object logId = gameLogData.get("I_LogId");
				Object logDetailId = gameLogData.get("I_LogDetailId");
				if (logId != null && logId instanceof Integer && logDetailId != null && logDetailId instanceof Integer) {
					int intLogId = (Integer)logId;
					int intLogDetailId = (Integer)logDetailId;
					if (intLogId == 4 
							&& intLogDetailId == 1) {
						send = true;
						isEnd = true;
					}
				}
			}
			
			if (send) {
				// The stored list is cleared before sending; the failure callback stores the batch
				// again.
				saveGameLogDataList(null);
				sendLogListToServer(gameLogDataList, "netmarbles", userKey, isEnd);
			} else {
				saveGameLogDataList(gameLogDataList);
				Log.d(TAG, "Game Log Data List Count : " + gameLogDataList.size() );
			}
		}		
	}

	/**
	 * Send game log data saved in SharedPreferences. This game log data will be sent now.
	 * @param serviceCode
	 * Service code for game log data. If serviceCode is null, it will use default code, "netmarbles".
	 */
	protected synchronized void sendSavedLog(String serviceCode) {
		if (serviceCode == null || serviceCode.length() == 0) {
			serviceCode = "netmarbles";
		}

		// Without a stored list, only the timer is restarted. The user key comes from the last
		// entry, and it is "" if that entry is not a map or has no key.
		List<Object> gameLogDataList = loadPreferenceGameLogList();
		if(gameLogDataList == null ) {
			makeLogTimer();			
		}else {
			Log.i(TAG, "[sendSavedLog] Saved Game Log Data List Count : " + gameLogDataList.size() );
			saveGameLogDataList(null);
			
			int listSize = gameLogDataList.size();
			Object obj = gameLogDataList.get( listSize - 1 );
			String userKey = "";
			
			if( obj != null ) {
				if( obj instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String,Object> map = (Map<String, Object> )obj;
					Object oUserKey = map.get("I_ChannelUserId");
					if( oUserKey != null ) {
						userKey = (String)oUserKey;
					}
				}
			}
			
			sendLogListToServer(gameLogDataList, serviceCode, userKey, false);
		}				
	}
	
	/**
	 * send game log data saved in list to server.
	 * 
	 * @param gameLogDataList
	 * List of game log data to send.
	 * @param serviceCode
	 * Service code for game log data.
	 * @param isEnd
	 * Pass true if user deleted, and can not send log any more.
	 */
    private void sendLogListToServer(final List<Object> gameLogDataList, String serviceCode, String userKey, final boolean isEnd) {
    	Map<String, Object> gameLogListMap = new HashMap<String, Object>();
		
		gameLogListMap.put("I_LogId", 0); // I_LogId
		gameLogListMap.put("I_LogDetailId", 0); // I_LogDetailId
		gameLogListMap.put("I_PCSeq", 0); // I_PCSeq
		gameLogListMap.put("I_GameCode", "netmarbles"); // I_GameCode 
		gameLogListMap.put("I_ChannelUserId", userKey); // I_ChannelUserId 
		gameLogListMap.put("I_ConnectIP", "0");  // I_ConnectIP

		// Locale.US keeps the timestamp digits and format the same on every device locale.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
		String now = df.format(Calendar.getInstance().getTime());
		
		gameLogListMap.put("I_RequestTime", now); // I_RequestTime 
		gameLogListMap.put("I_LogDes", gameLogDataList);
		
		sendGameLog(serviceCode, gameLogListMap, new SendGameLogDataListener(){
			@Override
			public void onSend(boolean result) {
				if (result) {
					Log.i(TAG, "Send game log list success.");
					// 성공시 최대 데이터 갯수가 초과되어 목록을 초기화한경계에도 선형적으로 보내지고 있으므로 실패 횟수를 0으로 되돌림
					setFailCount(0);
				} else {
					Log.i(TAG, "Send game log list failed.");
					// 최대 데이터 갯수가 넘었을 경계 실패한 경우 몇차례 시도가 지나며 그 수가 2의 제곱승 시도마다 드물게 보내질 것이므로 실패한 횟수를 기록			
					setFailCount( getFailCount() + 1 );
					addGameLogDataList( gameLogDataList ); 	// Re-save game log data to preference.				
				}
				
				// After an end log no timer is made, so sending stops until something else
				// restarts it.
				if (!isEnd) {
					makeLogTimer();
				}
			}			
		});
	}

	private interface SendGameLogDataListener {
		void onSend(boolean result);
	}

	/**
	 * Send game log data to game_log_url in server. The result is passed to the listener.
	 * @param serviceCode
	 * Service code for game log data. If serviceCode is null, it will use default code, "netmarbles".
	 * @param gameLogData
	 * Game log data to send.
	 * @param listener
	 * Listener to consume result. If no callback is needed, you can pass null.
	 */
	private void sendGameLog(String serviceCode, final Map<String, Object> gameLogData, final SendGameLogDataListener listener) {
		
		if (serviceCode == null || serviceCode.length() == 0) {
			serviceCode = "netmarbles";
		}
		
		String gameLogUrl = Session.getConstants("game_log_url");
		if (gameLogUrl == null || gameLogUrl.length() == 0) {
			gameLogUrl = Session.getConstants(serviceCode, "game_log_url");
		}
		if (gameLogUrl == null) {
			if (listener != null) {
				listener.onSend(false);
			}
			return;
		}
		
		final String fGameLogUrl = gameLogUrl; 
		// Network I/O runs off the calling thread, since Android rejects network calls on the main
		// thread.
		Thread httpThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetworkConnector connector = new NetworkConnector(fGameLogUrl, "POST", "utf-8");
				try {
					JSONObject jsonObject = (JSONObject)JsonHelper.toJSON(gameLogData);
					Map<String, String> params = new HashMap<String, String>();
					params.put("body", jsonObject.toString());
					
					HttpResponse response = connector.executeByGzip(params);
					String strResult = EntityUtils.toString(response.getEntity());
					// Only the exact body "OK", including the quotes, counts as success.
					if (strResult.equals("\"OK\"")) {
						if (listener != null) {
							listener.onSend(true);
						}
					} else {
						Log.i(TAG, "Send Logs error message : " + response);
						if (listener != null) {
							listener.onSend(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onSend(false);						
					}
				}				
			}
		});
		httpThread.start();
	}
}
