/*
 * Stand-in for the image library's image request and its builder, under the shrunk name that this code
 * calls: an image from a resource id or from an address.
 */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {
	public Uri uri;
	public int resId;

	public static b_2 a(Uri uri) {
		b_2 request = new b_2();
		request.uri = uri;
		return request;
	}

	public static b_2 a(int resId) {
		b_2 request = new b_2();
		request.resId = resId;
		return request;
	}

	/** Builds the request. */
	public b_2 a() {
		return this;
	}
}
