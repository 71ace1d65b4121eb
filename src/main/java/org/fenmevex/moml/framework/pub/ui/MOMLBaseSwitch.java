/*
 * Builds an image-based on/off switch inside a host UI view. A centered frame holds a knob view
 * that draws the scaled face image, the outer image above it, and an empty full-frame image view
 * on top that takes touches through SwitchTouchListener. Every pixel size is a base value times
 * display density divided by 1.5. The checked state lives in the knob: setSelected moves it to 0
 * or knobRange and sets it, and isSelected reads it back.
 */
package org.fenmevex.moml.framework.pub.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

import org.fenmevex.moml.core.framework.SwitchTouchListener;
import org.fenmevex.moml.core.framework.SwitchKnobView;
import org.fenmevex.moml.core.framework.SwitchCheckedChangeListener;
import org.fenmevex.moml.core.framework.BaseUIView;
import org.fenmevex.moml.core.framework.BitmapInputStream;
import org.fenmevex.moml.framework.pub.core.MOMLAndroid;

public class MOMLBaseSwitch extends View{
	private SwitchKnobView knob;
	/**
	 * Knob travel in pixels after scaling, and the knob position for the on state.
	 */
	private int knobRange = 83;
	private int sumImgWidth = 198;
	public int outImgWidth = 113;
	private Context windowContext;
	/**
	 * The factor is density divided by 1.5, so the base values are pixel sizes at density 1.5. At
	 * density 3.0 the factor is 2, giving knobRange 166 and a 400 by 160 frame.
	 */
	private float density;

	public int imgHeight = 37 ;
	private int frameWidth = 200;
	private int frameHeight = 80;
	
	public MOMLBaseSwitch(BaseUIView uiView) {
		super(uiView.getContext());
		
		windowContext = uiView.getWindowContext();
		
		this.density = uiView.getMomlContext().getMomlView().getResources().getDisplayMetrics().density;
		this.density /= 1.5F;
		
		knobRange = (int)(knobRange * density);
		sumImgWidth = (int)(sumImgWidth * density);
		outImgWidth = (int)(outImgWidth * density);
		imgHeight = (int)(imgHeight * density);
		frameWidth = (int)(frameWidth * density);
		frameHeight = (int)(frameHeight * density);
		
		FrameLayout frameLayout = new FrameLayout(windowContext);
		FrameLayout.LayoutParams params;
		
		params = new FrameLayout.LayoutParams(frameWidth, frameHeight);
		params.gravity = Gravity.CENTER;
		frameLayout.setLayoutParams(params);				
		
		//정면 스위치
		final Bitmap sumImg = getImageResource("org_fenmevex_moml_framework/theme/img/switch_sum.png");
		//밑면 스위치
		final Bitmap outImg = getImageResource("org_fenmevex_moml_framework/theme/img/switch_out.png");
		
		//스케일 조정
		final Bitmap scaledSumImg = Bitmap.createScaledBitmap(sumImg, sumImgWidth, imgHeight, true);
		final Bitmap scaledOutImg = Bitmap.createScaledBitmap(outImg, outImgWidth, imgHeight, true);
		
		knob = new SwitchKnobView(this, uiView.getContext(), scaledSumImg);
		
		
		// The knob and the outer image share these params, so both are centered at outImgWidth by
		// imgHeight.
		params = new FrameLayout.LayoutParams(outImgWidth, imgHeight);
		params.gravity = Gravity.CENTER;
		knob.setLayoutParams(params);		
		knob.setBackgroundColor(Color.WHITE);
		
		
		final ImageView outImgView = new ImageView(uiView.getContext());
		outImgView.setLayoutParams(params);
		outImgView.setImageBitmap(scaledOutImg);
		
		outImgView.setBackgroundResource(MOMLAndroid.getResourceIdentifier(uiView.getWindowContext(), "org_fenmevex_moml_framework/theme/img/switch_out.png"));
		
		
		// Spans the whole frame and is added last, so it is drawn on top and receives touches
		// anywhere over the switch.
		final ImageView touchMarkerImgView = new ImageView(uiView.getWindowContext());
		touchMarkerImgView.setLayoutParams(new FrameLayout.LayoutParams(frameWidth, frameHeight));
		touchMarkerImgView.setOnTouchListener(new SwitchTouchListener(this));
		
		// Adding order sets drawing order: the knob under the outer image, with the touch layer
		// above both.
		frameLayout.addView(knob);
		frameLayout.addView(outImgView);		
		frameLayout.addView(touchMarkerImgView);
		
		uiView.addView(frameLayout);
	}
	public static int getKnobRange(MOMLBaseSwitch momlSwitch) {
		return momlSwitch.knobRange;
	}
	
	public static SwitchKnobView getKnob(MOMLBaseSwitch momlSwitch) {
		return momlSwitch.knob;
	}
	
	/**
	 * Loads from the window context's assets and decodes through BitmapInputStream. Any failure is
	 * printed and gives null.
	 */
	public Bitmap getImageResource(String fileName) {
		Bitmap ret = null;
		
		try {
			InputStream is = windowContext.getAssets().open(fileName);
			
			if (is != null) {
				ret = BitmapFactory.decodeStream(new BitmapInputStream(is));
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	public boolean isSelected() {
		// Reports the knob's checked state, not the View's own selected flag.
		return knob.isChecked();
	}
	
	public void setCheckedChangeListener(SwitchCheckedChangeListener l) {
		knob.setCheckedChangeListener(l);
	}
	
	@Override
	public void setSelected(boolean enabled) {
		// The position is set before the checked flag, then the knob is redrawn. super is not
		// called, so the View's own selected flag stays unchanged.
		if (enabled) {
			knob.setKnobPosition(knobRange);
			knob.setChecked(enabled);
		} else {
			knob.setKnobPosition(0.0F);
			knob.setChecked(enabled);
		}
		
		knob.invalidate();
	}
}
