/*
 * Decodes a byte array into a Bitmap, optionally downsampling toward a target width and cropping
 * to 16:9. convert first reads only the image bounds and picks a power-of-two sample size from
 * them. It then decodes either with no options or with a shared Options object, and throws
 * ConverterException when no bitmap results.
 */
package com.google.android.youtube.core.converter.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.google.android.youtube.core.converter.Converter;
import com.google.android.youtube.core.converter.ConverterException;
import com.google.android.youtube.core.utils.Preconditions;

public final class BitmapConverter implements Converter {
  /**
   * Zero means no downsampling; the three-argument constructor accepts only positive values.
   */
  private final int desiredWidth;
  private final boolean crop;
  private final boolean purgeable;

  public BitmapConverter() {
    this.desiredWidth = 0;
    this.crop = false;
    this.purgeable = false;
  }

  public BitmapConverter(int desiredWidth, boolean crop, boolean purgeable) {
    Preconditions.checkArgument(desiredWidth > 0, "desiredWidth must be > 0");
    this.desiredWidth = desiredWidth;
    this.crop = crop;
    this.purgeable = purgeable;
  }

  @Override
  public final Object convert(Object result) throws ConverterException {
    // Any input that is not a byte array fails this cast with ClassCastException.
    byte[] bytes = (byte[]) result;
    Options bitmapOptions = new Options();
    // This pass fills outWidth and outHeight without allocating pixels, which is what lets the
    // sample size be chosen before the real decode.
    bitmapOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);

    Bitmap bitmap = null;
    // A negative outWidth means the header could not be read, so bitmap stays null and the
    // exception below is thrown.
    if (bitmapOptions.outWidth >= 0) {
      int sampleSize = desiredWidth == 0
          ? 1 : computeSampleSize(desiredWidth, bitmapOptions.outWidth);

      if (!crop && !purgeable && sampleSize == 1) {
        // Not crop and cannot be purgeable, nor need to sample
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
      } else {
        // The same Options object is reused, so after this decode outWidth and outHeight hold the
        // sampled size, and the crop below measures that bitmap.
        bitmapOptions.inSampleSize = sampleSize;
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPurgeable = purgeable;
        bitmapOptions.inInputShareable = false;

        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);

        if (crop && bitmap != null) {
          // Crop top and bottom evenly down to a 16:9 aspect ratio
          float desiredHeight = bitmapOptions.outWidth * 9.0f / 16.0f;
          // Example: for a 640x480 result, desiredHeight is 360 and excessPixels is ceil(60) = 60,
          // giving 640x360; an image already 16:9 or wider gives excess of zero or less and is not
          // cropped.
          int excessPixels = (int) Math.ceil((bitmapOptions.outHeight - desiredHeight) / 2.0f);
          if (excessPixels > 0) {
            int newHeight = bitmapOptions.outHeight - 2 * excessPixels;
            if (newHeight > 0) {
              Bitmap cropped = Bitmap.createBitmap(
                  bitmap, 0, excessPixels, bitmapOptions.outWidth, newHeight);
              // The full-height bitmap is recycled only after the cropped copy exists.
              bitmap.recycle();
              bitmap = cropped;
            }
          }
        }
      }
    }
    if (bitmap == null) {
      throw new ConverterException("failed to decode bitmap");
    } else {
      return bitmap;
    }
  }

  // Largest power of two that keeps the sampled width at or above minDesired
  private static int computeSampleSize(int minDesired, int actual) {
    int sampleSize = 1;
    // Example: minDesired 200 and actual 1000 give 200<=500 (size 2, width 500), then 200<=250
    // (size 4, width 250), then 200<=125 fails, so 4 is returned and the sampled width is 250.
    while (minDesired <= (actual >> 1)) {
      sampleSize <<= 1;
      actual >>= 1;
    }
    return sampleSize;
  }

}
