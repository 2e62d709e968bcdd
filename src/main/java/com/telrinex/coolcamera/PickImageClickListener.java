package com.telrinex.coolcamera;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PickImageClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// The external image store is offered, where saved photos are. The result comes back to
		// MainActivity with request code 1.
		MainActivity.getInstance().startActivityForResult(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				1);
	}
}
