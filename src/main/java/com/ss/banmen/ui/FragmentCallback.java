/*
 * Lets a fragment pass an action code and a Bundle to its host.
 */
package com.ss.banmen.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentCallback {
	
	void onFragmentCallback(Fragment fragment, int action, Bundle bundle);

}
