/*
 * An empty support-library Fragment subclass with no behaviour of its own.
 */
package com.wellaren.forum;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
