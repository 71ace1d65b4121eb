/*
 * Builds one MOML screen in code, stacking the AR view, label, switch frame and Twitter container
 * on the root in that order. Each UI is sized from its "layout" attribute in design units. The
 * Twitter sign-in starts through the same script-call path a script would use. Sensors are
 * registered in onResume and removed in onPause, and location updates run only while the
 * permission is held. Every sensor and location event goes straight to the AR view.
 */
package org.fenmevex.momlappviewer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.pub.object.sns.MOMLTwitter;
import org.fenmevex.moml.framework.pub.ui.MOMLBaseSwitch;
import org.fenmevex.moml.framework.pub.ui.MOMLUIAR;
import org.fenmevex.moml.framework.pub.ui.MOMLUIContainer;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.fenmevex.moml.framework.pub.ui.MOMLUILabel;

/**
 * Shows the MOML screen (a label, a switch, an AR view and a Twitter container), signs in to
 * Twitter through the twitter object's script method "login" and feeds the AR view with the
 * device's sensor and location updates while resumed. The Intent extra "gpsUpdateSource" is the
 * document the AR view fetches on a location update.
 */
public class MOMLAppViewerActivity extends Activity implements SensorEventListener, LocationListener {
	/**
	 * Set in onCreate. The sensor and location callbacks read it, so they rely on onCreate having
	 * run first.
	 */
	private MOMLUIAR ar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity is the window context, so every UI's views belong to this Activity.
		MOMLContext momlContext = new MOMLContext(this);
		MOMLUIFrameLayout root = momlContext.getMomlView();
		// The root is shown at once; the UIs made below join it through their own constructors.
		setContentView(root);
		
		// The AR view is the background: its camera preview would cover the UI added before it.
		ar = new MOMLUIAR(momlContext, root, new UIElement(new String[] {"id", "ar", "layout", "0,0,480,620",
				"gpsUpdateSource", getIntent().getStringExtra("gpsUpdateSource")}));
		// At density 1.5 the AR box is 480x620 px; at 3.0 it is 960x1240 px.
		ar.setDefaultLayout(ar.getAttrValue("layout"));
		
		// autoSize "0" yields mode 0 from getAutoSizeMode.
		MOMLUILabel label = new MOMLUILabel(momlContext, root, new UIElement(new String[] {"id", "label", "autoSize", "0", "layout", "0,0,480,60",
				"text", "MOML app viewer: this text's size fits the box."}));
		label.setDefaultLayout(label.getAttrValue("layout"));
		
		// A plain frame, not a container, to host the switch.
		MOMLUIFrameLayout switchFrame = new MOMLUIFrameLayout(momlContext, root, new UIElement(new String[] {"id", "switch", "layout", "0,60,240,100"}));
		switchFrame.setDefaultLayout(switchFrame.getAttrValue("layout"));
		// Only constructed; no reference to the switch is kept here.
		new MOMLBaseSwitch(switchFrame);
		
		MOMLUIContainer twitterContainer = new MOMLUIContainer(momlContext, root, new UIElement(new String[] {"id", "twitter", "layout", "240,60,240,300"}));
		twitterContainer.setDefaultLayout(twitterContainer.getAttrValue("layout"));
		
		try {
			// The second argument is the id of the UI to sign in into, searched from root. A
			// failure is only printed, and the rest of the screen still shows.
			momlContext.callObjectApi(new MOMLTwitter(momlContext), "login", new Object[] {new CallContext(root), "twitter"});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The grant is picked up by the check in onResume, not by a result callback.
			requestPermissions(new String[] {android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		}
	}
	
	/**
	 * Location updates start only once the permission is granted; the permission dialog pauses
	 * this Activity, so the grant is seen here when it comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// SENSOR_DELAY_UI asks for a rate suited to screen updates.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
		// A minimum time of 0 and a distance of 0 ask for every GPS fix.
		if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			((LocationManager)getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}
	}
	
	/**
	 * One unregisterListener(this) call drops both sensors, so each resume starts from none and
	 * listeners never double.
	 */
	@Override
	protected void onPause() {
		((SensorManager)getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		((LocationManager)getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		super.onPause();
	}
	
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Accelerometer values are x, y and z in m/s^2.
			ar.AccelerationChanged(event.values[0], event.values[1], event.values[2]);
		}
		else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Orientation values are azimuth, pitch and roll in degrees.
			ar.HeadingChanged(event.values[0], event.values[1], event.values[2]);
		}
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public void onLocationChanged(Location location) {
		ar.LocationUpdated(location);
	}
}
