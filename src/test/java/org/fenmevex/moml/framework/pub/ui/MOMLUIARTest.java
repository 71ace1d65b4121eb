package org.fenmevex.moml.framework.pub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenmevex.moml.core.framework.ARCompassView;
import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.momlappviewer.Launch;
import org.fenmevex.momlappviewer.MOMLAppViewerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MOMLUIARTest {
	@Test
	public void deviceUpdatesReachTheArView() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gps", exchange -> {
			requests.incrementAndGet();
			byte[] body = "<items/>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			MOMLAppViewerActivity activity = Launch.start("http://127.0.0.1:" + server.getAddress().getPort() + "/gps").get();
			MOMLUIAR ar = ar(activity);
			ARCompassView compass = (ARCompassView)ar.getChildAt(1);
			SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {90, 0, 0}).build());
			assertEquals(-90, compass.getHeading(), 0);
			
			updateLocation(activity);
			assertTrue(requests.get() > 0);
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)compass.getLayoutParams();
			assertEquals((int) (200 * ar.getParentWidthRatio()) + 50, params.leftMargin);
			assertEquals((int) (280 * ar.getParentHeightRatio()) + 55, params.topMargin);
		} finally {
			server.stop(0);
		}
	}
	
	@Test
	public void updatesWithoutASourceAndOnlyWhileResumed() throws Exception {
		ActivityController<MOMLAppViewerActivity> controller = Launch.start(null);
		MOMLAppViewerActivity activity = controller.get();
		updateLocation(activity);
		
		SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		assertTrue(shadowOf(sensorManager).hasListener(activity, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)));
		controller.pause();
		assertFalse(shadowOf(sensorManager).hasListener(activity));
		assertTrue(shadowOf((LocationManager)activity.getSystemService(Context.LOCATION_SERVICE)).getRequestLocationUpdateListeners().isEmpty());
	}
	
	private static MOMLUIAR ar(MOMLAppViewerActivity activity) {
		MOMLUIFrameLayout root = Launch.root(activity);
		return (MOMLUIAR)root.getMomlContext().findByMOMLViewForJni(new CallContext(root), "ar");
	}
	
	private static void updateLocation(MOMLAppViewerActivity activity) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(37.5);
		location.setLongitude(127);
		shadowOf((LocationManager)activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
