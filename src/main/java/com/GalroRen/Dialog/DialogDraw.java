/*
 * Shows the app's modal Android dialogs: a loading spinner, an exit prompt, a pause prompt and a
 * storage-error prompt. One instance is shared through the static mDialog, which any constructor
 * call overwrites and GetInstance creates on demand. The flags m_IsExit and m_IsPause stop a
 * second exit or pause dialog from stacking; each flag is cleared only by that dialog's dismiss
 * button. Dismiss buttons resume the ViewRenderer, and DialogExit always ends by notifying native
 * code.
 */
package com.GalroRen.Dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.Natives;
import com.GalroRen.NDKRender.ViewRenderer;
import com.GalroRen.Zalvovan.BpMarblePop;

public class DialogDraw
{
	public static final int e_SystemDialog_NotEnoughStorage 		= 0;
	/**
	 * Set by every constructor call, so the newest DialogDraw becomes the shared one.
	 */
	public static DialogDraw mDialog 	= null;
	private Context  m_Context 			= null;
	private ViewRenderer m_ViewRenderer = null;
	private ProgressDialog m_Dialog 	= null;
	AlertDialog.Builder m_alt_bld;
	AlertDialog.Builder m_alt_bld2;
	AlertDialog.Builder m_alt_bld3;
	AlertDialog alert2;
	private boolean m_IsPause;
	private boolean m_IsExit;
	/**
	 * The three builders are bound to i_Context, so that context must be able to show windows.
	 */
	public DialogDraw(Context i_Context,ViewRenderer i_ViewRenderer)
	{
		m_Context 		 = i_Context;
		m_ViewRenderer   = i_ViewRenderer;
		m_alt_bld 		 = new AlertDialog.Builder(m_Context);
		m_alt_bld2 		 = new AlertDialog.Builder(m_Context);
		m_alt_bld3		 = new AlertDialog.Builder(m_Context);
		m_IsPause		 = false;
		m_IsExit		 = false;
	    mDialog 	= this;
	}	
	
	/**
	 * Lazily builds from the MainActivity and ViewRenderer singletons; an instance already
	 * registered by the constructor is returned as is.
	 */
	public static DialogDraw GetInstance()
	{
		if(mDialog == null)
		{
			mDialog = new DialogDraw(MainActivity.GetInstance(), ViewRenderer.GetInstance());
		}
		return mDialog;
	}

	/**
	 * Requires Dialog_NowLoading to have run first, because m_Dialog starts as null.
	 */
	public void DialogProgressUpdate(int progress)
	{
		m_Dialog.setProgress(progress);
	}
	
	public void Dialog_NowLoading() 
	{
		// The last argument marks the spinner as indeterminate, with no progress bar.
		m_Dialog = ProgressDialog.show(m_Context, "Please Wait",
				"Now Loading....", true);
	}

	/**
	 * Dismisses but keeps the reference, so a later DialogProgressUpdate still reaches the old
	 * dialog.
	 */
	public void DialogProgressDismiss()
	{
		if (m_Dialog != null)
			m_Dialog.dismiss();
	}

	/**
	 * The native exit callback at the end runs in every branch, whether a dialog was shown, the
	 * marble-pop exit screen was used, or exit dialogs are off.
	 */
	public void DialogExit() 
	{
		if (MainActivity.GetInstance().IsUseExitDialog() == true) 
		{
			if( MainActivity.GetInstance().IsMarblePopExitDialog() == true )
			{
				BpMarblePop.GetInstance().ShowExit();
			}
			else
			{
				// Skips building a second prompt while one is open; only the NO button clears the
				// flag, since YES ends the process.
				if( m_IsExit == false )
				{
					m_IsExit 		 = true;
					m_alt_bld.setMessage(MainActivity.GetResString("RequestAppExit","string")).setCancelable(false)
					.setPositiveButton(MainActivity.GetResString("YES","string"),
							new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id)
						{
							System.exit(0);
						}
					}).setNegativeButton(MainActivity.GetResString("NO","string"),
							new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							// Restarts rendering after the prompt is dismissed.
							m_ViewRenderer.onResume();
							m_IsExit = false;
						}
					});
					AlertDialog alert = m_alt_bld.create();
					alert.setTitle(MainActivity.GetResString("Exit","string"));
					alert.show();
				}
			}
		}
		ExitRequest_CallBack_Call();
	}

	public void DialogPause() 
	{
		if( m_IsPause  == false )
		{
			m_IsPause = true;
			// A fresh builder each time, so listeners from earlier pause dialogs are not reused.
			m_alt_bld2 = new AlertDialog.Builder(m_Context);
			m_alt_bld2.setMessage(MainActivity.GetResString("Continue", "string")).setCancelable(false)
			.setPositiveButton(MainActivity.GetResString("OK","string"),new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
					m_ViewRenderer.onResume();
					m_IsPause = false;
				}
			});
			alert2 = m_alt_bld2.create();
			alert2.setTitle(MainActivity.GetResString("Pause","string"));
			alert2.show();
		}
	}
	
	public boolean isDialogPause()
	{
		// alert2 stays null until DialogPause has run once, and no dialog is showing then.
		return alert2 != null && alert2.isShowing();
	}
	
	/**
	 * No guard flag here, so each call shows another dialog, and the only button ends the process.
	 */
	public void DialogExptionNotEnoughMemory() 
	{
		m_alt_bld3.setMessage(MainActivity.GetResString("NotEnoughStorage", "string")).setCancelable(false)
		.setPositiveButton(MainActivity.GetResString("Exit","string"),new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id)
			{
				System.exit(0);
			}
		});
		AlertDialog alert = m_alt_bld3.create();
		alert.setTitle(MainActivity.GetResString("NotEnoughStorageTitle","string"));
		alert.show();
	}
	
	public void ExitRequest_CallBack_Call()
	{
		Natives.nativeBpSystem_ExitRequestCallback();
	}
}
