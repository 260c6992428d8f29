/*
 * Stand-in for the card library's card with a list, under the shrunk names that this code calls.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {
	public i header;
	public List<c_2> rows;

	public a_2(Context context) {
		super(context);
	}

	/** Makes the header. */
	protected abstract i a();

	/** Sets the card up before header and rows are made. */
	protected abstract void b();

	/** Makes the rows. */
	protected abstract List<c_2> c();

	/** Fills a row's view, inflated from the layout d(). */
	public abstract View a(c_2 row, View view);

	public abstract int d();

	/** Builds the card: set-up, header, rows. */
	public void w() {
		b();
		header = a();
		rows = c();
	}

	/** A setting that the cards here turn off; no view here depends on it. */
	public void a(boolean enabled) {
	}

	public static class c_2 {
		public d_2 listener;
	}

	public static class a_3 extends c_2 {
		public a_3(b_2 card) {
		}

		/** Sets what a tap on the row does. */
		public void a(d_2 listener) {
			this.listener = listener;
		}
	}

	public interface d_2 {
		void a(c_2 row);
	}
}
