/*
 * Embeds a web page in a MOML container and starts a Twitter OAuth sign-in through twitter4j.
 * login finds the target view, swaps in a new web view whose client is bound to this object, and
 * calls loadUrl. loadUrl fetches a request token on a background executor and loads its
 * authorization URL on the UI thread. The static getters expose the client, the token, the
 * container and the web view to other classes. ensureTwitter creates the client lazily and runs at
 * the start of each entry point, so any of them may be called first.
 */
package org.fenmevex.moml.framework.pub.object.sns;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import org.fenmevex.moml.core.framework.MOMLBaseObject;
import org.fenmevex.moml.core.framework.WebViewTouchListener;
import org.fenmevex.moml.core.framework.TwitterWebViewClient;
import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.pub.objectapi.ObjectApiInfo;
import org.fenmevex.moml.framework.pub.ui.MOMLUIContainer;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

public class MOMLTwitter extends MOMLBaseObject {
	public final static String CLASS_NAME = MOMLTwitter.class.getName();
	private Twitter twitter = null;
	/**
	 * Null from the start of each loadUrl until its background fetch succeeds, and it stays null
	 * if the fetch fails.
	 */
	private RequestToken requestToken = null;
	/**
	 * Set only by login when a call context is given; a call without one reuses the container from
	 * the previous call.
	 */
	private MOMLUIFrameLayout container;
	private WebView webView;
		
	public MOMLTwitter(MOMLContext momlContext) {
		super(momlContext);
	}
	
	public static void initTwitter(MOMLTwitter twitter) {
		twitter.ensureTwitter();
	}
	
	public static Twitter getTwitter(MOMLTwitter twitter) {
		return twitter.twitter;
	}
	
	/**
	 * Creates the client once and keeps it, so the consumer credentials are applied only on first
	 * creation.
	 */
	private void ensureTwitter() {
		if (twitter != null) {
			return;
		}
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
	}
	
	public static RequestToken getRequestToken(MOMLTwitter twitter) {
		return twitter.requestToken;
	}
	
	public static MOMLUIFrameLayout getContainer(MOMLTwitter twitter) {
		return twitter.container;
	}
	
	public static WebView getWebView(MOMLTwitter twitter) {
		return twitter.webView;
	}
	
	public static void prepare() {
	}
	
	public static ObjectApiInfo objApiInfo;
	/**
	 * Built on first call and cached in the static field. The parent info is resolved from the
	 * superclass by reflection, and "login" takes two arguments with no internal name, so its
	 * internal name falls back to "login".
	 */
	public static ObjectApiInfo getObjectApiInfo() {
		if (objApiInfo == null) {
			objApiInfo = ObjectApiInfo.createObjectApiInfo("twitter", "1.1.0.dev", "1.1.0", "", MOMLTwitter.class.getSuperclass());
			objApiInfo.registerMethod("login", null, 2, "1.1.0.dev", "1.1.0", "");
		}
		return objApiInfo;
	}
	
	@Override
	public String getDefaultName() {
		return "twitter";
	}
	
	public void loadUrl(final WebView webView) {
		ensureTwitter();
		
		requestToken = null;
		
		// The token request goes over the network, which the UI thread may not do, so it runs on a
		// background thread and the web view is updated back on the UI thread.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					final RequestToken token = twitter.getOAuthRequestToken();
					// Stored before the page load is posted, so the token is already set when the
					// authorization page is requested.
					requestToken = token;
					webView.post(new Runnable() {
						public void run() {
							webView.loadUrl(token.getAuthorizationURL());
						}
					});
				} catch (TwitterException e) {
					e.printStackTrace();
					// A failed request takes the empty web view away and tells the user.
					webView.post(new Runnable() {
						public void run() {
							container.removeView(webView);
							Toast.makeText(getWindowContext(), "로그인에 실패했습니다.", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	
	public void login(CallContext callContext, String mlView) {
		ensureTwitter();
				
		if (callContext != null) {
			// Looks the target view up by the mlView name given from script.
			container = getMomlContext().findByMOMLViewForJni(callContext, mlView);
		}
		
		// A lookup that found nothing is null and fails this test, so it also ends in the toast
		// below.
		if (container instanceof MOMLUIContainer) {
			// A web view from an earlier call is replaced, not stacked.
			if (webView != null && webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView = new WebView(getWindowContext());
			webView.getSettings().setJavaScriptEnabled(true);
			// The client is handed this object, whose token and views the static getters expose.
			webView.setWebViewClient(new TwitterWebViewClient(this));
			webView.setOnTouchListener(new WebViewTouchListener());
			container.addView(webView);
			loadUrl(webView);
		}
		else {
			// A target that is not a container gets a short toast and no web view.
			Toast.makeText(getWindowContext(), "컨테이너에만 적용됩니다.", Toast.LENGTH_SHORT).show();
		}
	}
}
