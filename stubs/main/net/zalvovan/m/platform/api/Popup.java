package net.zalvovan.m.platform.api;

import android.view.View;

public class Popup {
	public enum WebViewType { FULL_SCREEN, SUB_SCREEN }

	public void showExit(View.OnClickListener listener) {}
	public void closeExit() {}
}
