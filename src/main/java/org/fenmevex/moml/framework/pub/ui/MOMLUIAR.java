/*
 * Frame layout that stacks a camera preview under a transparent compass overlay. The primary and
 * secondary item lists are handed to the compass view at construction. HeadingChanged turns the
 * compass, AccelerationChanged smooths accelerometer samples, and LocationUpdated downloads XML
 * from the gpsUpdateSource attribute's URL. setDefaultLayout places the compass at an offset
 * scaled by the parent's size ratios.
 */
package org.fenmevex.moml.framework.pub.ui;

import android.graphics.Color;
import android.location.Location;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.core.framework.ARCompassView;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MOMLUIAR extends MOMLUIFrameLayout {
	private ARCompassView compassView;
	private CameraView cameraView;
	private ArrayList primaryItems = new ArrayList();
	private ArrayList secondaryItems = new ArrayList();
	private String gpsUpdateSource;
	private ArrayList locationHistory;
	/**
	 * Starts at zero, so a steady z of 9.81 gives -0.2 after one sample and -0.36 after two.
	 */
	private double[] smoothedAcceleration = new double[3];	
	/**
	 * Stays 0 until the first HeadingChanged.
	 */
	private double heading = 0;
	
	public MOMLUIAR(MOMLContext momlContext, MOMLUIFrameLayout parentUI, UIElement uiElement) {
		super(momlContext, parentUI, uiElement);
			
		cameraView = new CameraView(getWindowContext());
		// Added before the compass, so it is drawn underneath it.
		addView(cameraView);
		
		compassView = new ARCompassView(getWindowContext(), primaryItems, secondaryItems);
		// Transparent, so the camera shows through the compass.
		compassView.setBackgroundColor(Color.TRANSPARENT);
		addView(compassView);
		
		// Read once here. A missing attribute makes the URL constructor throw, and LocationUpdated
		// swallows that.
		gpsUpdateSource = uiElement.getAttrValue("gpsUpdateSource");
		locationHistory = new ArrayList();
	}

	
	
	public void AccelerationChanged(float x, float y, float z) {
		//x, y, z are in units of meters per second squared.
		// Low-pass filter that keeps 80% of the previous value and takes 20% of the new sample.
		// Dividing by -9.81 gives g with the sign flipped, so a steady z of 9.81 converges toward
		// -1.
		smoothedAcceleration[0] = (float) (x / -9.81) * 0.2 + smoothedAcceleration[0] * 0.8;
		smoothedAcceleration[1] = (float) (y / -9.81) * 0.2 + smoothedAcceleration[1] * 0.8;
		smoothedAcceleration[2] = (float) (z / -9.81) * 0.2 + smoothedAcceleration[2] * 0.8;
		
		if (heading != 0) {
			int max = locationHistory.size();
			for (int i = 0; i < max; i++) {

				
			}
		}
	}
	
	
	public void HeadingChanged(float heading, float pitch, float roll) {
		this.heading = heading;
		
		// The compass gets the negated heading and is redrawn at once.
		compassView.setHeading(-heading);
		compassView.invalidate();
	}
	
	public void LocationUpdated(Location location) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Never resolve external entities from the downloaded document.
			xr.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			URL url = new URL(gpsUpdateSource);
			
			URLConnection urlConn = url.openConnection();
			urlConn.connect();

			InputStream is = urlConn.getInputStream();

			try {
				xr.parse(new InputSource(is));
			} finally {
				is.close();
			}
			
		} catch (Exception e) {
		}
		
	}
	
	
	@Override
	public void setDefaultLayout(String defaultLayout) {
		super.setDefaultLayout(defaultLayout);
		// Base left, top, width and height, each scaled by the parent ratio for its axis;
		// non-positive values stay unscaled.
		int[] layout = {200, 280, 110, 110};		
		
		if (layout[0] > 0) { // left
			layout[0] = (int) (layout[0] * getParentWidthRatio());
		}
		if (layout[1] > 0) { // top
			layout[1] = (int) (layout[1] * getParentHeightRatio());
		}
		if (layout[2] > 0) { // width
			layout[2] = (int) (layout[2] * getParentWidthRatio());
		}
		if (layout[3] > 0) { // height
			layout[3] = (int) (layout[3] * getParentHeightRatio());
		}
		
		// The size stays 110 by 110 unscaled and only the margins use scaled values. With a width
		// ratio of 2 and a height ratio of 1.5, leftMargin is 400 + 50 = 450 and topMargin is 420
		// + 55 = 475.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(110, 110);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = layout[1] + 55;
		params.leftMargin = layout[0] + 50;
		
		compassView.setLayoutParams(params);
		compassView.invalidate();
	}
		
}
