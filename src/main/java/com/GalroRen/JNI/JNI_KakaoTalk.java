/*
 * Declares four native callbacks and provides private static entry points, most of which hand
 * login, account, friend, messaging, story and logging requests to the BpZalvovanS singleton on
 * the caller's thread. Results such as the access token pass back unchanged and are not cached.
 * Several entry points, among them the guest login and the open-API methods, have empty bodies and
 * do nothing when called.
 */
package com.GalroRen.JNI;

import com.GalroRen.Zalvovan.BpZalvovanS;

public class JNI_KakaoTalk {

    /**
     * These methods have no Java body, so calling one before the native library that defines it is
     * loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeBpKakaoCallback(int result, String errorMessage);
    public static native void nativeBpKakaoErrorCallback(int callbackType,int errorType,String message);
    public static native void nativeBpKakaoCallback2(String strType, String userFriendID);
    public static native void nativeBpKakaoOpenAPICallback(int state);


    /**
     * Private, so no other Java class can call it directly, although JNI code can still reach
     * private methods.
     */
    private static void BpKakao_Initialize() {
        BpZalvovanS.GetInstance().initializeSDK();
    }

    private static void BpKakao_Account_LogIn() {
        BpZalvovanS.GetInstance().signIn();
    }

    private static void BpKakao_Account_Persisted_Login() {
        BpZalvovanS.GetInstance().persistedSignIn();
    }

    private static void BpKakao_Account_LogIn_AsGuest() {
    }

    private static void BpKakao_Account_LogOut() {
        BpZalvovanS.GetInstance().signOut();
    }

    private static void BpKakao_Account_Unregister() {
        BpZalvovanS.GetInstance().unregister();
    }

    private static void BpKakao_Account_OldGuestID() {
    }

    private static void BpKakao_Account_ClearToken() {
    }

    private static void BpKakao_Account_GetUserInfo() {
        BpZalvovanS.GetInstance().getUserInfo();
    }

    private static void BpKakao_Friend_GetInfo() {
        BpZalvovanS.GetInstance().getFriendInfo();
    }

    /**
     * All seven parameters are Strings, so swapping two of them, such as ReceiveID and
     * messageString, still compiles; they must be given in exactly this order, which is the order
     * sendLinkMessageForKakao receives them.
     */
    private static void BpKakao_Message_SendLinkImage(String ReceiveID, String messageString, String parameter, String templateID, String connectMessage ,final String fileName,final String absolutePath) {

        BpZalvovanS.GetInstance().sendLinkMessageForKakao(ReceiveID,messageString, parameter, templateID, connectMessage,  fileName, absolutePath);
    }

    /**
     * chatTokenID, messageString and parameter are handed on in the same order, with no null or
     * empty check here.
     */
    private static void BpKakao_Message_Send(String chatTokenID, String messageString, String parameter) {
        BpZalvovanS.GetInstance().sendMessage(chatTokenID,messageString,parameter);
    }

    private static void BpKakao_UserInfo_Set(){
    }

    private static void BpKakao_FrendInfo_Set(){

    }

    /**
     * Each call asks the wrapper again for the token, so a token refreshed after sign-in is seen
     * on the next call.
     */
    private static String BpKakao_getAccessToken() {
        return BpZalvovanS.GetInstance().getUserToken();
    }

    /**
     * The final modifiers have no effect here because no inner class captures these values; the
     * three ints and the description are passed on in the same order.
     */
    private static void BpKakao_SendGameLog(final int nLogID, final int nLogDetailID, final int nAccountSeq,final String sLogDescription){
        BpZalvovanS.GetInstance().sendGameLog(nLogID, nLogDetailID, nAccountSeq, sLogDescription);
    }

    /**
     * Both strings reach Request_PostStory_forKakao unchanged, and any check on the image path
     * happens there.
     */
    private static void BpKakao_PostStory(final String message, final String imagePath){
        BpZalvovanS.GetInstance().Request_PostStory_forKakao(message,imagePath);
    }

    private static void BpKaKaoOpenApi_TalkToURLSpend(String Title, String Msg, String Url){

    }

    private static void BpKaKaoOpenApi_TalkToDataSpend(String Title, String Msg, String Url){

    }

    private static void BpKaKaoOpenApi_StoryToURLSpend(String Title , String Desc ,String ImgURL , String postURL , String appName ){

    }

    private static void BpKaKaoOpenApi_StroyToDataSpend(){

    }



}
