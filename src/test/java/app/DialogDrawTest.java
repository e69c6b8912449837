/*
 * Tests DialogDraw under Robolectric: the loading progress dialog, the exit confirmation opened by
 * the back key, the pause dialog shown on returning to the foreground, and the storage message.
 * withCountingRenderer wraps a ViewRenderer whose onResume bumps m_Resumed, so tests can check
 * that closing a dialog resumes the renderer exactly once. Dialogs are fetched through
 * Robolectric's latest-dialog shadows, so each check reads the most recently created dialog.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.GalroRen.Dialog.DialogDraw;
import com.GalroRen.NDKRender.ViewRenderer;

import engine.Engine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DialogDrawTest extends AppCase {

	/**
	 * JUnit builds a new test instance for each test, so the count starts at 0 in every test.
	 */
	private int m_Resumed = 0;

	/**
	 * Callers discard the returned DialogDraw and then reach it again through
	 * DialogDraw.GetInstance().
	 */
	private DialogDraw withCountingRenderer() {
		return new DialogDraw(activity, new ViewRenderer(activity) {
			@Override
			public void onResume() {
				m_Resumed++;
				super.onResume();
			}
		});
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void loadingDialogShowsUpdatesAndDismisses() {
		DialogDraw.GetInstance().Dialog_NowLoading();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		DialogDraw.GetInstance().DialogProgressUpdate(40);
		DialogDraw.GetInstance().DialogProgressDismiss();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyAsksToExitAndNoResumes() {
		withCountingRenderer();
		// The back key goes through the activity's onKeyDown, which is how the exit alert comes up
		// here.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = latestAlert();
		assertEquals("Do you want to quit the game?", shadowOf(exit).getMessage());
		assertEquals("Exit", shadowOf(exit).getTitle());
		assertEquals("Yes", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		// A second DialogExit while the alert is still up reuses the same dialog, yet Engine
		// records the exit callback twice, once for each request.
		DialogDraw.GetInstance().DialogExit();
		assertSame(exit, latestAlert());
		assertEquals(2, Engine.calls("nativeBpSystem_ExitRequestCallback").size());

		// idle() runs the work posted to the main looper, so the dismissal and the renderer resume
		// are done before the assertions run.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertEquals(1, m_Resumed);
		// Once the first alert is gone, a new exit request builds a fresh dialog instead of
		// reusing it.
		DialogDraw.GetInstance().DialogExit();
		assertNotSame(exit, latestAlert());
		assertTrue(latestAlert().isShowing());
	}

	@Test
	public void comingBackShowsPauseOnceUntilOk() {
		withCountingRenderer();
		assertFalse(DialogDraw.GetInstance().isDialogPause());
		// One pause/resume cycle shows the "Pause" dialog. A second cycle while it is still up
		// keeps the same dialog.
		controller.pause().resume();
		AlertDialog pause = latestAlert();
		assertEquals("Pause", shadowOf(pause).getTitle());
		assertTrue(DialogDraw.GetInstance().isDialogPause());
		controller.pause().resume();
		assertSame(pause, latestAlert());

		// Pressing OK clears isDialogPause and resumes the renderer exactly once.
		pause.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(DialogDraw.GetInstance().isDialogPause());
		assertEquals(1, m_Resumed);
	}

	@Test
	public void notEnoughStorageShowsItsDialog() {
		DialogDraw.GetInstance().DialogExptionNotEnoughMemory();
		AlertDialog dialog = latestAlert();
		assertTrue(dialog.isShowing());
		assertEquals("Not enough storage", shadowOf(dialog).getTitle());
	}
}
