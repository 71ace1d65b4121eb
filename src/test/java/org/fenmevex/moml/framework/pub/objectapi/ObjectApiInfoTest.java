/*
 * Checks ObjectApiInfo name resolution in two ways: through a real script call on MOMLTwitter, and
 * on hand-built info chains. The chains cover child entries replacing parent ones, removed parent
 * entries, parent entries added later, and accessor names for properties.
 */
package org.fenmevex.moml.framework.pub.objectapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.pub.object.sns.MOMLTwitter;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.fenmevex.momlappviewer.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectApiInfoTest {
	@Test
	public void scriptCallResolvesAndInvokesLogin() throws Exception {
		assertEquals("login", MOMLTwitter.getObjectApiInfo().getInternalFuncName("login", 2));
		
		MOMLUIFrameLayout root = Launch.root(Launch.start(null).get());
		MOMLContext momlContext = root.getMomlContext();
		MOMLTwitter twitter = new MOMLTwitter(momlContext);
		momlContext.callObjectApi(twitter, "login", new Object[] {new CallContext(root), "twitter"});
		// login keeps the UI found under the name it was given.
		assertSame(momlContext.findByMOMLViewForJni(new CallContext(root), "twitter"), MOMLTwitter.getContainer(twitter));
		
		try {
			// One argument has no mapping, so the call fails before any method runs.
			momlContext.callObjectApi(twitter, "login", new Object[] {"twitter"});
			fail();
		} catch (NoSuchMethodException e) {
		}
	}
	
	@Test
	public void childReplacesAndRemovesParentApisAndSeesLaterParentOnes() {
		ObjectApiInfo parent = ObjectApiInfo.createObjectApiInfo("parent", "", "", "", (Object)null);
		parent.registerProperty("color", "textColor", "", "", "");
		parent.registerMethod("show", "parentShow", 1, "", "", "");
		parent.registerMethod("show", "showAll", 2, "", "", "");
		ObjectApiInfo child = ObjectApiInfo.createObjectApiInfo("child", "", "", "", parent);
		child.registerMethod("show", "childShow", 1, "", "", "");
		// The child's show/1 takes the parent's place at index 1, and the count stays 3: color,
		// show/1, show/2.
		assertEquals("childShow", ((ObjectApi)child.getAllObjectApis().get(1)).getInternalName());
		assertEquals(3, child.getAllObjectApis().size());
		
		child.unregisterParentMethod("show", 2);
		child.unregisterParentProperty("color");
		// Removed parent entries resolve to null in the child, while the child's own show/1 still
		// resolves.
		assertNull(child.getInternalFuncName("show", 2));
		assertNull(child.getInternalFuncName("color", 0));
		assertEquals("childShow", child.getInternalFuncName("show", 1));
		
		// Registered on the parent after the child was made, yet the child sees it. A null
		// internal name resolves to the script name, and -1 takes any count, here 3.
		parent.registerMethod("hide", null, -1, "", "", "");
		assertEquals("hide", child.getInternalFuncName("hide", 3));
	}
	
	@Test
	public void internalNamesOfPropertyAccessors() {
		ObjectApiInfo info = ObjectApiInfo.createObjectApiInfo("label", "", "", "", (Object)null);
		info.registerProperty("color", "textColor", "", "", "");
		// A property read takes zero arguments, with either case for the first letter, and gives
		// get plus the capitalized internal name.
		assertEquals("getTextColor", info.getInternalFuncName("Color", 0));
		// set plus the script name, with one argument, gives the setter.
		assertEquals("setTextColor", info.getInternalFuncName("setColor", 1));
		// A setter takes exactly one argument, so two give null.
		assertNull(info.getInternalFuncName("setColor", 2));
	}
}
