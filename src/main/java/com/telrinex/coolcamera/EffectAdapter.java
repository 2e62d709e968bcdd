/*
 * Builds the rows of the long-press effect picker. Each row starts from the platform single-choice
 * layout and then gets black 20 dip text, a set height and the effect's icon to the left of its
 * name.
 */
package com.telrinex.coolcamera;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class EffectAdapter extends ArrayAdapter {

	EffectAdapter(Context context, NamedChoice[] effectItems) {
		super(context, android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, effectItems);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		TextView textView = (TextView) v.findViewById(android.R.id.text1);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// Height scales with the integer density factor, so density 2 gives 160 pixels. The icon
		// is read from EffectManager.effectItems by position, so that array must line up with the
		// adapter's items.
		params.height = 80 * MainActivity.density;

		// put the image on the text view
		textView.setCompoundDrawablesWithIntrinsicBounds(
				EffectManager.effectItems[position].value, 0, 0, 0);

		// add margin between image and text (support various screen densities)
		textView.setCompoundDrawablePadding(10 * MainActivity.density);

		return v;
	}
}
