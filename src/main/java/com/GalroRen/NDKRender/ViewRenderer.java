package com.GalroRen.NDKRender;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The surface the native engine draws into. The engine's renderer is not part of this project;
 * onPause and onResume are GLSurfaceView's own.
 */
public class ViewRenderer extends GLSurfaceView
{
	private static ViewRenderer m_ViewRenderer = null;

	public ViewRenderer(Context context)
	{
		super(context);
		m_ViewRenderer = this;
	}

	public static ViewRenderer GetInstance()
	{
		return m_ViewRenderer;
	}
}
