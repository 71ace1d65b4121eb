/*
 * Ties the camera's lifetime to the view's surface: it is opened and previewing when the surface
 * appears, and stopped and released when the surface goes.
 */
package org.fenmevex.moml.framework.pub.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview while its surface exists.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	
	public CameraView(Context context) {
		super(context);
		// Without this registration none of the camera steps would ever run.
		getHolder().addCallback(this);
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// No camera, or it is in use: the view stays empty.
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			// Releasing frees the camera for other apps and for the next surfaceCreated, whose
			// open would otherwise fail.
			camera.release();
			camera = null;
		}
	}
}
