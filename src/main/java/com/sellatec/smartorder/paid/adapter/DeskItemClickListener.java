/*
 * Forwards a tap on a table cell to DeskAreaAdapter's OnDeskClickListener, with the cell, the
 * area's group and the table at the tapped position.
 */
package com.sellatec.smartorder.paid.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sellatec.smartorder.paid.bean.TableInfoBean;

import java.util.List;

class DeskItemClickListener implements AdapterView.OnItemClickListener {
	final DeskAreaAdapter deskAdapter;
	private final ViewGroup group;
	private final List tables;

	DeskItemClickListener(DeskAreaAdapter deskAdapter,ViewGroup group, List tables) {
		this.deskAdapter = deskAdapter;
		this.group = group;
		this.tables = tables;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener is read at tap time, and a null listener makes the tap do nothing.
		if (deskAdapter.listener != null) {
			deskAdapter.listener.onDeskClick(view, group,(TableInfoBean)tables.get(position));
		}
	}
}
