package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.frag.MenuRightContentFrag;

/**
 * Activity that hosts a {@link MenuRightContentFrag}.
 */
public class MenuRightAct extends AppBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_left_detail);

		
		// Passes item_id on unchanged. If the extra is missing, the fragment gets a null value.
		if (savedInstanceState == null) {
			// On re-creation the fragment is restored from the saved state,
			// so it is only added on the first creation.
			Bundle arguments = new Bundle();
			arguments.putString("item_id",
					getIntent().getStringExtra("item_id"));
			MenuRightContentFrag fragment = new MenuRightContentFrag();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.left_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other menu item goes to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up button: navigate to the list screen.
			NavUtils.navigateUpTo(this, new Intent(this, MenuLeftListAct.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
