/*
 * Draws a round compass face centred in the view and a red north triangle, all turned about the
 * centre by the stored heading. setHeading only stores the angle, so a caller must invalidate the
 * view for the new angle to be drawn.
 */
package org.fenmevex.moml.core.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;

/**
 * A compass dial with a north mark, turned by the heading in degrees. The item lists are kept as
 * the AR view gives them.
 */
public class ARCompassView extends View {
	private ArrayList primaryItems;
	private ArrayList secondaryItems;
	/**
	 * Degrees. Canvas.rotate turns clockwise for positive angles, so 90 puts the north mark at the
	 * right.
	 */
	private float heading;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public ARCompassView(Context context, ArrayList primaryItems, ArrayList secondaryItems) {
		super(context);
		this.primaryItems = primaryItems;
		this.secondaryItems = secondaryItems;
	}
	
	public float getHeading() {
		return heading;
	}
	
	public void setHeading(float heading) {
		// Does not redraw; call invalidate after it.
		this.heading = heading;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;
		// The 2 px inset keeps the 2 px white stroke, which is centred on the circle's edge,
		// inside the view: a 200x100 view gives a radius of 48.
		float radius = Math.min(cx, cy) - 2;
		
		// save and restore bracket the rotation, so anything drawn later on this canvas is not
		// turned.
		canvas.save();
		canvas.rotate(heading, cx, cy);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(128, 0, 0, 0));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius, paint);
		
		// North mark: a red triangle pointing to the top of the unturned dial.
		Path north = new Path();
		north.moveTo(cx, cy - radius);
		// The base lies on the centre line and is radius / 2 wide, so the tip reaches the rim.
		north.lineTo(cx - radius / 4, cy);
		north.lineTo(cx + radius / 4, cy);
		north.close();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		canvas.drawPath(north, paint);
		
		canvas.restore();
	}
}
