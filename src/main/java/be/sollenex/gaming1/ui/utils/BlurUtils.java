/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic Gaussian blur at the largest
 * radius it accepts, after shrinking the bitmap slightly.
 */
package be.sollenex.gaming1.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
	private static final float BITMAP_SCALE = 0.99f;
	private static final float BLUR_RADIUS = 25f;

	public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap) {
		// Dimensions are scaled by 0.99 and rounded, so 1000 by 500 becomes 990 by 495.
		int width = Math.round(smallBitmap.getWidth() * BITMAP_SCALE);
		int height = Math.round(smallBitmap.getHeight() * BITMAP_SCALE);

		smallBitmap = Bitmap.createScaledBitmap(smallBitmap, width, height, false);
		Bitmap bitmap = Bitmap.createBitmap(smallBitmap);

		// A RenderScript context is made and destroyed on each call.
		RenderScript rs = RenderScript.create(context);

		// U8_4 expects four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(bitmap);
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();

		return bitmap;
	}
}
