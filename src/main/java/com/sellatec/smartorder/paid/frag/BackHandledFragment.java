/*
 * Base for the app's fragments: on creation it binds the host activity as a FragmentSwitchListener
 * and caches the screen density, on each start it reports itself to that listener, and it offers a
 * helper that swaps in another fragment on the back stack.
 */
package com.sellatec.smartorder.paid.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * fragment的基类，使其子类获得默认的与FragmentSwitchListener的联系
 *
 */
public abstract class BackHandledFragment extends Fragment {
	protected FragmentSwitchListener backHandledInterface;
	public float density = 1.0f;

	/*
	 * 在onCreate()中通过getActivity()获得宿主Activity实现的FragmentSwitchListener引用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast is checked at creation, so a host without the interface fails here rather than
		// later in onStart.
		if (!(getActivity() instanceof FragmentSwitchListener)) {
			throw new ClassCastException(
					"Hosting Activity must implement BackHandledInterface");
		} else {
			this.backHandledInterface = (FragmentSwitchListener) getActivity();
		}
		loadDensity();
	}

	@Override
	public void onStart() {
		super.onStart();
		// 告诉FragmentSwitchListener自己就是当前Fragment
		this.backHandledInterface.showFragment(this);
	}

	public abstract boolean onBackPressed();

	public void replaceFragment(BackHandledFragment newFragment, int layoutId,
			Bundle args) {
		if (args != null) {
			newFragment.setArguments(args);
		}
		FragmentTransaction transcation = getFragmentManager()
				.beginTransaction();
		transcation.replace(layoutId, newFragment);
		// Adding to the back stack lets Back restore the replaced fragment; every call uses the
		// same entry name.
		transcation.addToBackStack("tag");
		transcation.commit();
	}

	// 读取屏幕密度
	public void loadDensity() {
		DisplayMetrics metric = new DisplayMetrics();
		super.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		density = metric.density;
		Log.i("density", "density===>" + density);
	}
}
