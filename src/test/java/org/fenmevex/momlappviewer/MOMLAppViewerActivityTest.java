package org.fenmevex.momlappviewer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.FrameLayout;

import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.pub.ui.MOMLUIAR;
import org.fenmevex.moml.framework.pub.ui.MOMLUIContainer;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.fenmevex.moml.framework.pub.ui.MOMLUILabel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MOMLAppViewerActivityTest {
	@Test
	public void startShowsTheMomlScreenAndRunsTheTwitterLogin() throws Exception {
		MOMLUIFrameLayout root = Launch.root(Launch.start(null).get());
		MOMLContext momlContext = root.getMomlContext();
		CallContext callContext = new CallContext(root);
		
		assertTrue(momlContext.findByMOMLViewForJni(callContext, "label") instanceof MOMLUILabel);
		assertTrue(momlContext.findByMOMLViewForJni(callContext, "switch").getChildAt(0) instanceof FrameLayout);
		assertTrue(momlContext.findByMOMLViewForJni(callContext, "ar") instanceof MOMLUIAR);
		MOMLUIFrameLayout twitter = momlContext.findByMOMLViewForJni(callContext, "twitter");
		assertTrue(twitter instanceof MOMLUIContainer);
		assertTrue(twitter.getChildAt(0) instanceof WebView);
		assertNull(momlContext.findByMOMLViewForJni(callContext, "missing"));
	}
}
