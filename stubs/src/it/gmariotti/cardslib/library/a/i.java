/*
 * Stand-in for the card library's card header, under the shrunk name that this code calls.
 */
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
	// The title.
	public String A;
	public final int layoutId;

	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	/** Fills the view inflated from the header's layout. */
	public void a(View view) {
	}
}
