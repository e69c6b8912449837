/*
 * Hosts the app's single activity. onCreate first loads the SDK settings through
 * Session.initialize, then starts crash reporting, log timing and push registration, then installs
 * the GL surface the native engine draws into and a DialogDraw bound to that surface. The static
 * instance lets other classes reach the activity and its resources without a Context. Pausing
 * stops the renderer, but a later resume does not restart it; it shows the pause dialog instead,
 * and the back key likewise stops rendering and opens the exit dialog.
 */
package com.BPApp.MainActivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.GalroRen.Dialog.DialogDraw;
import com.GalroRen.NDKRender.ViewRenderer;

import net.zalvovan.m.Session;
import net.zalvovan.m.crashreport.CrashReportImpl;
import net.zalvovan.m.log.LogManager;
import net.zalvovan.m.push.gcm.Push;
import net.zalvovan.m.push.listener.InitializeListener;

public class MainActivity extends Activity
{
	/**
	 * Set by onCreate and never cleared, so the static helpers below must not be called before the
	 * first onCreate.
	 */
	private static MainActivity m_Instance = null;
	private ViewRenderer m_ViewRenderer = null;
	/**
	 * Tells onResume apart: true only after onPause, so the first resume after onCreate shows no
	 * pause dialog.
	 */
	private boolean m_IsPaused = false;

	public static MainActivity GetInstance()
	{
		return m_Instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else runs, so code started below can already reach the activity
		// through GetInstance.
		m_Instance = this;

		Session.initialize(this);
		CrashReportImpl.getInstance().init(this);
		CrashReportImpl.getInstance().sendSavedCrashLog();
		LogManager.getInstance().makeLogTimer();
		Push.initailize(this, new InitializeListener()
		{
			@Override
			public void onInitialize(int errorCode, String registrationId)
			{
				JAVALOG("Push", "onInitialize: " + errorCode + " : " + registrationId);
			}
		});

		// The renderer must exist before setContentView and before DialogDraw, which is handed
		// this same surface.
		m_ViewRenderer = new ViewRenderer(this);
		setContentView(m_ViewRenderer);
		new DialogDraw(this, m_ViewRenderer);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_IsPaused = true;
		m_ViewRenderer.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The renderer stays paused until the pause dialog's OK.
		if (m_IsPaused)
		{
			m_IsPaused = false;
			DialogDraw.GetInstance().DialogPause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Rendering stops before the exit dialog appears, and returning true keeps the default
			// back handling from running.
			m_ViewRenderer.onPause();
			DialogDraw.GetInstance().DialogExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The resource of that name and type, e.g. ("OK", "string").
	 */
	public static String GetResString(String name, String type)
	{
		// getIdentifier returns 0 for an unknown name or type, and getString(0) then throws
		// Resources.NotFoundException.
		int id = m_Instance.getResources().getIdentifier(name, type, m_Instance.getPackageName());
		return m_Instance.getResources().getString(id);
	}

	public static void JAVALOG(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	/**
	 * BpInApp.e_BpInApp_Market_Raven or BpInApp.e_BpInApp_Market_GooglePlay.
	 */
	public int Get_BillingType()
	{
		return getResources().getInteger(R.integer.BillingType);
	}

	public boolean IsUseExitDialog()
	{
		return getResources().getBoolean(R.bool.UseExitDialog);
	}

	public boolean IsMarblePopExitDialog()
	{
		return getResources().getBoolean(R.bool.MarblePopExitDialog);
	}
}
