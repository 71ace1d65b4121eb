/*
 * Maps a file path to a drawable resource in the app's own package.
 */
package org.fenmevex.moml.framework.pub.core;

import android.content.Context;

public class MOMLAndroid {
	/**
	 * Gives the id of the drawable named by the path's file name without its extension, so
	 * "theme/img/switch_out.png" gives that of drawable switch_out. 0 when there is none.
	 */
	public static int getResourceIdentifier(Context context, String path) {
		// A path without '/' is used whole, and only the last dot is cut, so "a.b.png" looks up
		// a.b.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot != -1) {
			name = name.substring(0, dot);
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
