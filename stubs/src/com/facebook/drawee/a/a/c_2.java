/*
 * Stand-in for the image library's controller builder, under the shrunk name that this code calls; what
 * it builds is the controller that a SimpleDraweeView shows.
 */
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class c_2 {
	public b_2 request;

	public c_2 a(b_2 request) {
		this.request = request;
		return this;
	}

	/** Tap to retry: not offered here. */
	public c_2 a(boolean tapToRetry) {
		return this;
	}

	/** The controller to reuse: each here is new. */
	public c_2 a(c_2 oldController) {
		return this;
	}

	public c_2 c() {
		return this;
	}
}
