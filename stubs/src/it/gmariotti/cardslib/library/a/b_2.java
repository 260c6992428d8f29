/*
 * Stand-in for the card library's card, under the shrunk name that this code calls; the real library
 * is served only under its own class names.
 */
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	// The card's context.
	protected Context v;

	public b_2(Context context) {
		v = context;
	}
}
