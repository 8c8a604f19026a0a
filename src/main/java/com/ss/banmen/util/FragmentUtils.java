/*
 * Creates a fragment by reflection and swaps it into a container in one committed transaction.
 */
package com.ss.banmen.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment switching for the tab screens.
 */
public class FragmentUtils {

	/**
	 * Puts a new instance of the class, with the given arguments (may be null), into the container,
	 * tagged with the class's simple name, and returns it.
	 */
	public static Fragment replaceFragment(FragmentManager fragmentManager, int containerId,
			Class<? extends Fragment> fragmentClass, Bundle args, boolean addToBackStack) {
		Fragment fragment;
		try {
			// newInstance needs a public no-argument constructor; any failure is rethrown as an
			// unchecked exception that names the class.
			fragment = fragmentClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create " + fragmentClass.getName(), e);
		}
		if (args != null) {
			fragment.setArguments(args);
		}
		// The simple-name tag lets findFragmentByTag find the fragment later; two classes with the
		// same simple name would share a tag.
		String tag = fragmentClass.getSimpleName();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(containerId, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		// commit is asynchronous, so the returned fragment is not yet attached when this method
		// returns.
		transaction.commit();
		return fragment;
	}
}
