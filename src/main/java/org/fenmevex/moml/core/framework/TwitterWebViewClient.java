/*
 * Watches the URL loads of the sign-in page for the OAuth callback. When the callback appears, it
 * finishes sign-in in the background and then removes the page from its container on the UI
 * thread.
 */
package org.fenmevex.moml.core.framework;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.fenmevex.moml.framework.pub.object.sns.MOMLTwitter;

import twitter4j.TwitterException;

/**
 * Finishes the OAuth login of a MOMLTwitter: the callback URL carries oauth_verifier, which is
 * exchanged for the access token before the web view is taken away.
 */
public class TwitterWebViewClient extends WebViewClient {
	private MOMLTwitter twitter;
	
	public TwitterWebViewClient(MOMLTwitter twitter) {
		this.twitter = twitter;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		if (verifier == null) {
			// Any other URL loads in the web view as usual.
			return false;
		}
		
		// The exchange goes over the network, so it runs off the UI thread, like the token request.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					// twitter4j keeps the access token on the client for later calls.
					MOMLTwitter.getTwitter(twitter).getOAuthAccessToken(MOMLTwitter.getRequestToken(twitter), verifier);
					// Views may only be changed on the UI thread, so the removal is posted back
					// through the web view.
					view.post(new Runnable() {
						public void run() {
							MOMLTwitter.getContainer(twitter).removeView(MOMLTwitter.getWebView(twitter));
						}
					});
				} catch (TwitterException e) {
					// On failure the page stays in its container, so the user is still on the
					// sign-in page.
					e.printStackTrace();
				}
			}
		});
		// True keeps the web view from loading the callback URL itself.
		return true;
	}
}
