/*
 * Wraps the platform popup service for the game engine through one shared instance. createPopup
 * must report success before ShowWebView or ShowNotice do anything, as both check the flag its
 * callback sets. They then show the view on the UI thread with a listener that reports back to
 * native code, tagged with the caller's location. ShowExit creates the popup itself when the
 * reference is null.
 */
package com.GalroRen.Zalvovan;

import android.view.View;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.JNI_ZalvovanModule;

import net.zalvovan.m.platform.api.MobilePlatform;
import net.zalvovan.m.platform.api.Popup;
import net.zalvovan.m.platform.api.Result;
import net.zalvovan.m.platform.api.listener.CreatePopupListener;
import net.zalvovan.m.platform.api.listener.PopupListener;

public class BpMarblePop {
	/**
	 * Created lazily by GetInstance, so the popup and flag below are shared by every caller.
	 */
	private static BpMarblePop m_BpMarblePop = null;
	
	Popup popup;
	/**
	 * Set only by the create callback on success; on failure it stays false and the web view and
	 * notice calls do nothing.
	 */
	boolean isCreatePopup = false;
	
	public static final int BpMarblePopWebViewType_FULLSCREEN			= 0;
	public static final int BpMarblePopWebViewType_SUBSCREEN			= 1;
	
	public static final int BpMarblePopWebViewLocation_GameMain			= 0;
	public static final int BpMarblePopWebViewLocation_EventMenu		= 1;
	public static final int BpMarblePopWebViewLocation_EtcMenu			= 2;
	
	public static final int BpNMSMarblePop_NoticeLocType_Intro			= 1;
	public static final int BpNMSMarblePop_NoticeLocType_InGame			= 2;
	
	public static final int BpMarblePopEvent_Notice_Closed				= 0;
	public static final int BpMarblePopEvent_Popup_Closed				= 1;
	public static final int BpMarblePopEvent_Notice_Open				= 2;
	public static final int BpMarblePopEvent_Popup_Open					= 3;
	public static final int BpMarblePopEvent_Notice_Fail				= 4;
	public static final int BpMarblePopEvent_Popup_Fail					= 5;
	
	// Instance
	public static BpMarblePop GetInstance()
	{
		if ( m_BpMarblePop == null )
		{
			m_BpMarblePop = new BpMarblePop();
		}
		return m_BpMarblePop;
	}
	
	public void createPopup()
	{
		// The reference comes from the return value, while readiness arrives later through the
		// listener.
		popup = MobilePlatform.createPopup(MainActivity.GetInstance(), true,
				new CreatePopupListener() {			
					@Override
					public void onCreate(Result result) {
						if(result.isSuccess()) {
							isCreatePopup = true;
						}
					}
				});
	}
	
	public void ShowWebView(final int viewType,final int viewLocation)
	{
		// Calls made before creation succeeds are dropped, not queued.
		if(isCreatePopup) {
			MainActivity.GetInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With only a default branch, every location takes the same path; 0, 1 and 2
					// are handled alike.
					switch (viewLocation) {
					default: {
						// The web view type is resolved and the view shown for this location
						Popup.WebViewType type = Popup.WebViewType.FULL_SCREEN;
						// Type 0 gives full screen; any other value, such as 1 or 7, gives the sub
						// screen.
						if (viewType == BpMarblePopWebViewType_FULLSCREEN)
							type = Popup.WebViewType.FULL_SCREEN;
						else
							type = Popup.WebViewType.SUB_SCREEN;
						popup.showWebView(type, viewLocation, ViewListener(viewLocation));
					}
						break;
					}
				}
			});
		}
	}
	
	public void ShowNotice(final int nLocType)
	{
		if(isCreatePopup) {
			MainActivity.GetInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Location 1 gives the intro notice and 2 the in-game notice; any other value,
					// such as 0, shows nothing.
					switch (nLocType) {
					case BpNMSMarblePop_NoticeLocType_Intro:
						popup.showNotice(Popup.NoticeLocation.INTRO, ViewListener(nLocType));
						break;
					case BpNMSMarblePop_NoticeLocType_InGame:
						popup.showNotice(Popup.NoticeLocation.IN_GAME, ViewListener(nLocType));
						break;
					default:
						break;
					}
				}
			});
		}
	}
	
	// Reports the view's opening and closing at this location to the engine
	PopupListener ViewListener(final int nLocation)
	{
		return new PopupListener() {
			@Override
			public void onOpened(String url) {
				// Only opening sends true; closing and failure both send false, and failure sends
				// a null URL instead.
				JNI_ZalvovanModule.nativeBpMarblePopSystemCallback(nLocation, true, url);
			}

			@Override
			public void onClosed(String url) {
				JNI_ZalvovanModule.nativeBpMarblePopSystemCallback(nLocation, false, url);
			}

			@Override
			public void onFailed() {
				JNI_ZalvovanModule.nativeBpMarblePopSystemCallback(nLocation, false, null);
			}
		};
	}
	
	public void ShowExit()
	{
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This path does not wait for the create callback; it only creates the popup when
				// the reference is null.
				if(popup == null)
					createPopup();
				popup.showExit(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						// Confirming closes the prompt, finishes the activity, then kills the
						// process.
						popup.closeExit();
						MainActivity.GetInstance().finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
	}
}
