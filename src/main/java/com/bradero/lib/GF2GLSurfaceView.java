package com.bradero.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

// The game's view: the native engine draws into it, so no renderer is set here
public class GF2GLSurfaceView extends GLSurfaceView {

	public static GF2GLSurfaceView mainView;

	public GF2GLSurfaceView(Context context) {
		super(context);
		mainView = this;
	}
}
