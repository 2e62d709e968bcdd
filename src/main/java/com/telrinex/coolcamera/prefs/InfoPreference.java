/*
 * Preference row that shows an icon picked by its title and acts on that title when tapped.
 * Depending on the title, a tap opens HelpActivity, starts a chooser for a feedback email or a
 * recommendation text, or opens a market details or search page. The constructor switches to a
 * layout with an icon view and reads an icon attribute. It then replaces that icon by title
 * through setIcon, which stores the drawable and asks for a rebind; onBindView then puts the
 * stored drawable into the view. The preference registers itself as its own click listener.
 */
package com.telrinex.coolcamera.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.telrinex.coolcamerafree.R;
import com.telrinex.resources.AttrIds;

public class InfoPreference extends Preference implements Preference.OnPreferenceClickListener {
	private Drawable icon;
	private Context context;
	public InfoPreference(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setLayoutResource(R.layout.preference_icon);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.attrIds, defStyle,
			0);
		// Reads the attribute at index 0 of AttrIds.attrIds before the array is recycled on the
		// next line.
		icon = typedArray.getDrawable(0);
		typedArray.recycle();
		final Resources res = context.getResources();
		// Titles are compared exactly, so a title that differs even in case matches nothing. An
		// unmatched title passes null, which clears the icon read from the attribute above.
		setIcon(getTitle().equals("Help") ? res
			.getDrawable(R.drawable.help) : getTitle().equals(
			"Report a problem") ? res.getDrawable(R.drawable.feedback)
			: getTitle().equals("Recommend to Friends") ? res
				.getDrawable(R.drawable.friend) : getTitle().equals(
				"Rate on Market") ? res.getDrawable(R.drawable.market)
				: getTitle().equals("More Cool apps") ? res
					.getDrawable(R.drawable.download) : null);
		setOnPreferenceClickListener(this);
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	@Override
	public void onBindView(final View view) {
		super.onBindView(view);

		final ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		// Skips the update when the layout has no icon view or no drawable is stored, leaving the
		// view as inflated.
		if (imageView != null && icon != null)
			imageView.setImageDrawable(icon);
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		if (preference.getTitle().equals("Help")) {
			final Intent i = new Intent(context, HelpActivity.class);
			context.startActivity(i);
			// Unlike the other branches, Help returns false, so the framework goes on with its
			// default click handling after HelpActivity starts.
			return false;
		} else if (preference.getTitle().equals("Report a problem")) {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "support@mail.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cool Camera Free Feedback");
			// The device fingerprint follows blank lines so the user can type the message above
			// it.
			final String diagnostics = "\n\n\n\nDevice Info:\n { " + Build.FINGERPRINT + " }";
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, diagnostics);
			context.startActivity(Intent.createChooser(emailIntent, "Send feedback"));
			return true;
		} else if (preference.getTitle().equals("Recommend to Friends")) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Good android app");
			intent.putExtra(Intent.EXTRA_TEXT,
				"Try this:\nhttp://market.android.com/details?id=com.telrinex.coolcamerafree");
			context.startActivity(Intent.createChooser(intent, "Recommend to Friends"));
			return true;
		} else if (preference.getTitle().equals("Rate on Market")) {
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.telrinex.coolcamerafree"));
			context.startActivity(i);
			return true;
		} else if (preference.getTitle().equals("More Cool apps")) {
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://search?q=pub:Example Studio"));
			context.startActivity(i);
			return true;
		}
		return false;
	}

	@Override
	public void setIcon(final Drawable icon) {
		// Stores the drawable and calls notifyChanged only when it differs by equals from the
		// current one, or when null replaces a set icon; repeating the same drawable causes no
		// rebind.
		if ((icon == null && this.icon != null)
			|| (icon != null && !icon.equals(this.icon))) {
			this.icon = icon;
			notifyChanged();
		}
	}

}
