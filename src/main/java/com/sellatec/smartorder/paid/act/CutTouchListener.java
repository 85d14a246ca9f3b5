/*
 * Reuses AddTouchListener's dim-on-press behaviour unchanged; only the type differs, for the cut
 * button.
 */
package com.sellatec.smartorder.paid.act;

import android.widget.ImageView;

/**
 * The same press feedback as AddTouchListener, for the cut button.
 */
class CutTouchListener extends AddTouchListener {

	CutTouchListener(MenuMealAct activity, ImageView imageView) {
		super(activity, imageView);
	}
}
