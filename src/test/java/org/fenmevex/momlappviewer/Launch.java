package org.fenmevex.momlappviewer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import oauth.TwitterOAuthServer;

import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as a device would: the stand-in OAuth server up, permissions granted and the
 * accelerometer and orientation sensors present.
 */
public class Launch {
	public static ActivityController<MOMLAppViewerActivity> start(String gpsUpdateSource) throws Exception {
		TwitterOAuthServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		SensorManager sensorManager = (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		Intent intent = new Intent(app, MOMLAppViewerActivity.class);
		if (gpsUpdateSource != null) {
			intent.putExtra("gpsUpdateSource", gpsUpdateSource);
		}
		return Robolectric.buildActivity(MOMLAppViewerActivity.class, intent).setup();
	}
	
	public static MOMLUIFrameLayout root(MOMLAppViewerActivity activity) {
		return (MOMLUIFrameLayout)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
