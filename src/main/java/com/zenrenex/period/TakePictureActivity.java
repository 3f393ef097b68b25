/*
 * Base screen for camera photos: photoFile must point to the captured file, and onPictureTaken
 * receives it once the result for request code 0 comes back. The photo is decoded at half size,
 * turned upright from its EXIF orientation and written back as JPEG over the same file before
 * being handed on.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;

import com.zenrenex.period.view.WheelPickerPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class TakePictureActivity extends BaseActivity {
	int requestCode;
	File photoFile;
	File photoDir;

	protected abstract void onPictureTaken(int type, File file);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The folder under external storage is only named here; clearPhotoDir is what creates it.
		photoDir = new File(Environment.getExternalStorageDirectory(), "body_picture");
	}

	protected final void clearPhotoDir() {
		if (photoDir.exists() && photoDir.isDirectory()) {
			File[] files = photoDir.listFiles();
			if (files != null)
				for (File f : files)
					f.delete();
		} else {
			// Removes any plain file of that name so the directory can be created.
			photoDir.delete();
			photoDir.mkdirs();
		}
	}

	protected final void showConfirmDialog() {
		WheelPickerPopup tempWindow;
		tempWindow = new WheelPickerPopup(this, StringIds.pictureOptionsTitle, ArrayIds.pictureOptions,
				new BodyRecordPickListener(this));
		tempWindow.show(this);

	}

	private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (degree != 0 && bitmap != null) {
			Matrix m = new Matrix();
			// Rotates about the center, and createBitmap sizes the result to fit, so a 90 degree
			// turn of a 400 by 300 bitmap gives 300 by 400.
			m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap
					.getHeight() / 2);
			try {
				Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap
						.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != bmp2) {
					// The source is recycled only when a new bitmap came back. On OutOfMemoryError
					// the original is returned unrotated.
					bitmap.recycle();
					bitmap = bmp2;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (resultCode == RESULT_OK && reqCode == 0) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decodes at half width and height, so a 4000 by 3000 photo becomes 2000 by 1500.
				opts.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(photoFile
						.getAbsolutePath(), opts);

				try {
					ExifInterface exif = new ExifInterface(photoFile
							.getAbsolutePath());
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					int degrees = 0;
					// falls through to add 90 degrees per step
					switch (orientation) {
					// ROTATE_270 falls through all three cases to 270 degrees and ROTATE_180
					// reaches 180. Any other orientation leaves the bitmap as decoded.
					case ExifInterface.ORIENTATION_ROTATE_270:
						degrees += 90;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degrees += 90;
					case ExifInterface.ORIENTATION_ROTATE_90:
						degrees += 90;
						bitmap = rotateBitmap(bitmap, degrees);
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileOutputStream fos = new FileOutputStream(photoFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even when decoding or writing failed, and passes the stored requestCode field
			// rather than reqCode.
			onPictureTaken(requestCode, photoFile);
		}
	}
}
