/*
 * Drives the Twitter login under Robolectric against a local OAuth server. A script call to login
 * loads the authorize page, the test signs in directly over HTTP, and the callback is fed to the
 * page's WebViewClient. It checks that a bad verifier keeps the page, that a good one stores the
 * token and removes the page, and that a login into a non-container UI only shows a toast. Every
 * step that queues network work is followed by settle.
 */
package org.fenmevex.moml.framework.pub.object.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.FutureTask;

import oauth.TwitterOAuthServer;

import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.fenmevex.momlappviewer.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MOMLTwitterTest {
	@Test
	public void loginSignsInThroughTheWebView() throws Exception {
		MOMLTwitter twitter = login("twitter");
		WebView webView = MOMLTwitter.getWebView(twitter);
		String url = shadowOf(webView).getLastLoadedUrl();
		// The page opened is the server's authorize URL for the request token that login obtained.
		assertEquals(TwitterOAuthServer.start().getBaseUrl() + "/oauth/authorize?oauth_token=" + MOMLTwitter.getRequestToken(twitter).getToken(), url);
		
		HttpURLConnection signIn = (HttpURLConnection)new URL(url + "&screen_name=alice").openConnection();
		// The redirect is read, not followed, to get the callback URL that carries the verifier.
		signIn.setInstanceFollowRedirects(false);
		String callback = signIn.getHeaderField("Location");
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A verifier that was not issued fails the exchange and leaves the sign-in page.
		assertTrue(client.shouldOverrideUrlLoading(webView, callback.replaceAll("oauth_verifier=\\w+", "oauth_verifier=wrong")));
		settle();
		assertSame(MOMLTwitter.getContainer(twitter), webView.getParent());
		
		assertTrue(client.shouldOverrideUrlLoading(webView, callback));
		settle();
		assertEquals("alice", MOMLTwitter.getTwitter(twitter).getOAuthAccessToken().getScreenName());
		// A null parent shows that the posted removal ran.
		assertEquals(null, webView.getParent());
	}
	
	@Test
	public void loginIntoANonContainerOnlyShowsTheToast() throws Exception {
		MOMLTwitter twitter = login("label");
		// The toast text is the framework's own message.
		assertEquals("컨테이너에만 적용됩니다.", ShadowToast.getTextOfLatestToast());
		// The UI still has a single child, so no web view was placed in it.
		assertEquals(1, MOMLTwitter.getContainer(twitter).getChildCount());
	}
	
	private static MOMLTwitter login(String mlView) throws Exception {
		// Waits for the launched screen and takes its root UI.
		MOMLUIFrameLayout root = Launch.root(Launch.start(null).get());
		MOMLContext momlContext = root.getMomlContext();
		MOMLTwitter twitter = new MOMLTwitter(momlContext);
		momlContext.callObjectApi(twitter, "login", new Object[] {new CallContext(root), mlView});
		settle();
		return twitter;
	}
	
	// Waits for the network calls that login queued off the UI thread, then runs what they posted.
	private static void settle() throws Exception {
		FutureTask<Object> done = new FutureTask<Object>(() -> null);
		// The serial executor runs tasks one at a time, in order, so this empty task finishes only
		// after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
		// Then runs the Runnables those tasks posted to the main thread, such as the web view
		// removal.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
