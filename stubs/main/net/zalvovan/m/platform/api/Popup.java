/*
 * STAND-IN for the platform SDK's popup (net.zalvovan.m.platform.api.Popup): its exit dialog, notices and popup web
 * views, shown as dialogs (the page address as the message) for the signed-in user.
 */
package net.zalvovan.m.platform.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import net.zalvovan.m.platform.api.listener.PopupListener;

public class Popup {
	public enum WebViewType { FULL_SCREEN, SUB_SCREEN }
	public enum NoticeLocation { INTRO, IN_GAME }

	private final Activity m_Activity;
	private AlertDialog m_Exit = null;

	Popup(Activity activity) {
		m_Activity = activity;
	}

	/**
	 * Its confirm button calls the listener with that button.
	 */
	public void showExit(final View.OnClickListener listener) {
		m_Exit = dialog(m_Activity, "Exit", "Do you want to quit the game?", "Exit",
				(dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)), null);
	}

	public void closeExit() {
		if (m_Exit != null)
			m_Exit.dismiss();
	}

	public void showNotice(NoticeLocation location, PopupListener listener) {
		show("Notice", "notice/" + location.name().toLowerCase(), listener);
	}

	public void showWebView(WebViewType type, int location, PopupListener listener) {
		show("Event", "popup/" + type.name().toLowerCase() + "/" + location, listener);
	}

	private void show(String title, String page, final PopupListener listener) {
		String userKey = MobilePlatform.signedInUserKey();
		if (userKey == null) {
			listener.onFailed();
			return;
		}
		final String url = page + "?userKey=" + userKey;
		dialog(m_Activity, title, url, null, null, dialog -> listener.onClosed(url));
		listener.onOpened(url);
	}

	/**
	 * A shown dialog with a Close button, and a positive button when named.
	 */
	static AlertDialog dialog(Activity activity, String title, String message, String positive,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnDismissListener onDismiss) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(positive, onPositive).setNegativeButton("Close", null).setOnDismissListener(onDismiss).create();
		dialog.show();
		return dialog;
	}
}
