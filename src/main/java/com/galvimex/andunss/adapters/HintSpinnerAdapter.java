/*
 * Spinner adapter with a hint entry. updateList appends a null item at the end, and updateHolder
 * shows the hint string for that null. getCount reports one fewer item, so the hint is never
 * offered as a choice.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

import java.util.ArrayList;
import java.util.List;

public class HintSpinnerAdapter<T> extends BeanHolderAdapter<T, HintSpinnerAdapter.Holder> {

	private int hintStringId;

	/**
	 * Creates the adapter with the string resource shown as hint.
	 */
	public HintSpinnerAdapter(int hintStringId) {
		super(R.layout.item_spinner, Holder.class);
		this.hintStringId = hintStringId;
	}

	@Override
	protected void updateHolder(Context context, Holder holder, T item, int position) {
		// Only the trailing entry added by updateList is null, so this branch binds the hint,
		// clearing the text so the hint shows.
		if (item == null) {
			holder.description.setText(null);
			holder.description.setHint(hintStringId);
		} else {
			holder.description.setText(item.toString());
		}
	}

	@Override
	public int getCount() {
		// Relies on updateList having added the hint: three choices are stored as four items and
		// counted as three.
		return super.getCount() - 1; // hide the hint element
	}

	@Override
	public void updateList(List<T> data) {
		// The copy means the caller's list does not receive the extra null.
		List<T> list = new ArrayList<T>(data); // copy
		list.add(null); // add element for hint
		super.updateList(list);
	}

	public static final class Holder {
		@FindViewById(R.id.description)
		public TextView description;
	}

}
