package net.zalvovan.m.push.gcm;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.zalvovan.m.gmc2.SettingConfig;
import net.zalvovan.m.push.gcm.impl.PushImpl;
import net.zalvovan.m.push.gcm.impl.SharedPreferencesStorage;
import net.zalvovan.m.push.listener.GetRegistedDataListener;
import net.zalvovan.m.push.listener.InitializeListener;
import net.zalvovan.m.push.listener.SendPushListener;
import net.zalvovan.m.push.listener.UpdatePushListener;

/**
 * Static facade; every call delegates to the PushImpl singleton.
 */
public class Push {
    public static final String VERSION = "2.2.1";
    public static final String REVISION = "r5";

    /**
     * Private so the class is used only through its static methods.
     */
    private Push() {

    }

    /**
     * SDK버전과 revision을 문자열로 리턴
     */
    public static String getVersion() {
        // Joins version and revision with an underscore, for example "2.2.1" and "r5" give
        // "2.2.1_r5".
        StringBuffer buffer = new StringBuffer();
        buffer.append(VERSION);
        buffer.append("_");
        buffer.append(REVISION);

        return buffer.toString();
    }

    /**
     * 1. 초기화 API
     *
     * @param context 컨텍스트
     * @param listener 푸시 초기화 결과 리스너
     */
    public static void initailize(Context context, InitializeListener listener) {
        PushImpl push = PushImpl.getInstance();
        push.initialize(context, listener);
    }

    /**
     * 1. 초기화 API
     * @param context 컨텍스트
     * @param settingConfig SettingConfig
     * @param projectId Google Project ID
     * @param debugLogEnable 로그 on/off
     * @param listener 푸시 초기화 결과 리스너
     *
     * @deprecated settingConfig, projectId, debugLogEnable는 사용하지 않는다.
     */
    @Deprecated
    public static void initailize(Context context, SettingConfig settingConfig, String projectId,
                                  boolean debugLogEnable, InitializeListener listener) {
        // settingConfig, projectId and debugLogEnable are ignored; only context and listener are
        // forwarded.
        initailize(context, listener);
    }

    /**
     * 5. Push SDK 종료 API
     * @param context
     */
    public static void destroy(Context context) {
        PushImpl push = PushImpl.getInstance();
        push.destroy(context);
    }

    /**
     * 2. 푸시 정보 등록 API
     *
     * @param context
     * @param userKeys 넷마블 아이디 유저 키 (Legacy ID User Key List)
     * @param registrationIds GCM Registration ID
     *
     * @deprecated userKeys에 여러개의 userKey를 입력할 수 없음.
     * {@link #update(Context, List, String, Boolean, UpdatePushListener)} 사용을 권장합니다.
     */
    @Deprecated
    public static void register(Context context, List<String> userKeys, String registrationIds) {
        PushImpl push = PushImpl.getInstance();
        // Defaults to allow. Only a stored flag of exactly 1 turns it off, and a null context
        // skips the storage lookup entirely.
        boolean pushAllowFlag = true;
        if(context != null) {
            SharedPreferencesStorage storage = new SharedPreferencesStorage(context);
            // 1: 받지 않음
            if(1 == storage.loadPushAllowFlag()) {
                pushAllowFlag = false;
            }
        }
        // cn and listener are passed as null, so this call gives the caller no result callback.
        push.updatePushInfo(context, userKeys, null, pushAllowFlag, null);
    }

    /**
     * 3. 푸시 정보 삭제 API
     * @param context
     * @param registrationIds GCM Registration ID
     *
     * @deprecated registrationIds에 여러개의 registrationID 입력 할 수 없음.
     */
    @Deprecated
    public static void unregister(Context context, List<String> registrationIds) {
        PushImpl push = PushImpl.getInstance();
        // Only the context reaches the implementation; the listener argument is null.
        push.deletePushInfo(context, null);
    }

    /**
     * 4. 푸시 정보 업데이트
     * @param context
     * @param userKeys 넷마블 아이디 유저 키(Legacy ID User Key List)
     * @param cn 마이그레이션 완료후 새 레녹시 아이디의 유저 키 ()[로그인에 사용되는 UserKey] (Comma-Seperated List)
     * @param pushAllowFlag 푸시 기본 필터 (0: 모두 (기본값) 1: 받지 않음)
     * @param registrationIds GCM Registration ID
     * @param listener
     *
     * @deprecated registrationIds에 여러개의 RegistrationID 입력 할 수 없음.
     * {@link #update(Context, List, String, Boolean, UpdatePushListener)} 사용을 권장합니다.
     */
    @Deprecated
    public static void update(Context context, List<String> userKeys, String cn, Integer pushAllowFlag, String registrationIds, UpdatePushListener listener) {
        boolean pushAllow = true;
        // A null flag falls back to the stored value. If context is also null, pushAllow keeps its
        // default of true.
        if(pushAllowFlag == null) {
            if(context != null) {
                SharedPreferencesStorage storage = new SharedPreferencesStorage(context);
                if(1 == storage.loadPushAllowFlag()) {
                    pushAllow = false;
                } else {
                    pushAllow = true;
                }
            }
        } else {
            if (1 == pushAllowFlag) {
                pushAllow = false;
            } else if (pushAllowFlag == 0) {
                pushAllow = true;
            } else {
                // Any value other than 0 or 1 is treated as allow (true) and only logged, never
                // rejected.
                pushAllow = true;
                Log.e("ZalvovanS.Push", "pushAllowFlag is error : " + pushAllowFlag + " set default : " + pushAllow);
            }
        }

        PushImpl push = PushImpl.getInstance();
        push.updatePushInfo(context, userKeys, cn, pushAllow, listener);
    }

    /**
     * 4. 푸시 정보 업데이트
     * @param context
     * @param userKey 넷마블 아이디 유저 키(Legacy ID User Key)
     * @param pushAllowFlag 푸시 기본 필터 (0:모두(기본값), 1:받지않음)
     * @param registrationIds GCM Registration ID
     * @param listener
     *
     * @deprecated
     * {@link #update(Context, List, String, Boolean, UpdatePushListener)} 사용을 권장합니다.
     */
    @Deprecated
    public static void update(Context context, String userKey, Integer pushAllowFlag, String registrationIds, UpdatePushListener listener) {
        boolean pushAllow = true;
        // Unlike the other overloads, a null flag here never reads the stored value; it always
        // falls back to allow (true) and logs an error.
        if(pushAllowFlag == null) {
            Log.e("ZalvovanS.Push", "pushAllowFlag is null. set default : " + pushAllow);
        } else {
            if(1 == pushAllowFlag) {
                pushAllow = false;
            } else if(pushAllowFlag == 0) {
                pushAllow = true;
            } else {
                pushAllow = true;
                Log.e("ZalvovanS.Push", "pushAllowFlag is error : " + pushAllowFlag + " set default : " + pushAllow);
            }
        }

        PushImpl push = PushImpl.getInstance();
        // The single legacy userKey goes in as a one-key userKeys list, with no cn.
        push.updatePushInfo(context, Arrays.asList(userKey), null, pushAllow, listener);
    }

    /**
     * 4. 푸시 정보 업데이트
     * @param context Context
     * @param userKeys 넷마블 아이디의 유저 키(Legacy ID User Key List)
     * @param cn 마이그레이션 완료후 새 레녹시 아이디의 유저 키(디프로비저닝 예정) [로그인에 사용되는 UserKey], Comma-Seperated List 형태로 UserKey 전달 (Optional)
     * @param pushAllow 푸시 기본 필터 (true: 받음(default), false: 받지 않음)
     * @param listener UpdatePushListener
     */
    public static void update(Context context, List<String> userKeys, String cn, Boolean pushAllow, UpdatePushListener listener) {
        // A null pushAllow takes the stored flag: 1 means "do not receive" and any other stored
        // value means allow. A null context falls back to allow. An explicit true or false is
        // passed through without reading storage.
        if(pushAllow == null) {
            if(context != null) {
                SharedPreferencesStorage storage = new SharedPreferencesStorage(context);
                if(1 == storage.loadPushAllowFlag()) {
                    pushAllow = false;
                } else {
                    pushAllow = true;
                }
            } else {
                pushAllow = true;
            }
        }

        PushImpl push = PushImpl.getInstance();
        push.updatePushInfo(context, userKeys, cn, pushAllow, listener);
    }

    /**
     * 6. 사용자의 MSISDN, 디바이스 type, push allow flag 조회 API
     *
     * @param context
     * @param listener 조회 결과 리스너
     */
    public static void getRegistedData(Context context, GetRegistedDataListener listener) {
        PushImpl push = PushImpl.getInstance();
        push.getPushInfo(context, listener);
    }

    /**
     * 7. 푸시 발송 API
     *
     * @param context
     * @param push 푸시 객체
     */
    @Deprecated
    public static void sendPush(Context context, Map<String, Object> push, SendPushListener listener) {
        PushImpl impl = PushImpl.getInstance();
        // A null userKeys list is passed, unlike the overload below, which forwards the caller's
        // list.
        impl.sendPush(context, null, push, listener);
    }

    /**
     * 7. 푸시 발송 API
     *
     * @param context
     * @param userKeys 서비스에 이미 가입된 넷마블 아이디의 유저 키 (Legacy ID User Key List)
     * @param push 푸시 객체
     */
    public static void sendPush(Context context, List<String> userKeys, Map<String, Object> push, SendPushListener listener) {
        PushImpl impl = PushImpl.getInstance();
        impl.sendPush(context, userKeys, push, listener);
    }

}
