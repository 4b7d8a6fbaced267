/** Stand-in for the Sina Weibo SDK (not available here): an image to share. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	public byte[] imageData;

	/** Stores the bitmap as JPEG bytes in imageData (null for a null bitmap). */
	public final void setImageObject(Bitmap bitmap) {
		imageData = toBytes(bitmap);
	}
}
