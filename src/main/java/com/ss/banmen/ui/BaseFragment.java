/*
 * Both hooks have empty bodies, so calling them gives back no result and changes no state.
 */
package com.ss.banmen.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. StudioDetailActivity calls refreshUi on pull-to-refresh and loadMore
 * on load-more for its current tab fragment; a fragment that does neither keeps these no-ops.
 */
public class BaseFragment extends Fragment {

	public void refreshUi() {
	}

	public void loadMore() {
	}
}
