/*
 * Stand-in for the image library's image view: shows what its controller asks for, a resource at once,
 * an address fetched and decoded off the main thread.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	private c_2 controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public c_2 getController() {
		return controller;
	}

	public void setController(final c_2 controller) {
		this.controller = controller;
		if (controller.request.uri == null) {
			setImageResource(controller.request.resId);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(controller.request.uri.toString()).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					post(new Runnable() {
						@Override
						public void run() {
							if (SimpleDraweeView.this.controller == controller) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception ex) {
					Log.e("SimpleDraweeView", "image not fetched: " + controller.request.uri, ex);
				}
			}
		}).start();
	}
}
