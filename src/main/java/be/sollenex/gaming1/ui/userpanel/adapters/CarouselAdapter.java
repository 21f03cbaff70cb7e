/*
 * Feeds a ViewPager with one page per CMS image: each page shows the image sharply with a blurred
 * copy behind it, and opens the image's link in a browser when tapped. The page view itself is the
 * key ViewPager tracks, so instantiateItem, isViewFromObject and destroyItem all work on that same
 * view.
 */
package be.sollenex.gaming1.ui.userpanel.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.model.SimpleCMSObject;
import be.sollenex.gaming1.ui.utils.BlurUtils;
import be.sollenex.gaming1.utils.BrowserUtils;

import java.util.ArrayList;

public class CarouselAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<SimpleCMSObject> mCMSImages;
	private LayoutInflater mLayoutInflater;

	public CarouselAdapter(Context context, ArrayList<SimpleCMSObject> cmsImages) {
		mContext = context;
		mCMSImages = cmsImages;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mCMSImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		View itemView = mLayoutInflater.inflate(R.layout.user_panel_carousel_item, container, false);

		ImageView imageView = itemView.findViewById(R.id.user_panel_top_image);

		ImageView backgroundImage = itemView.findViewById(R.id.user_panel_top_image_blurred);

		// Each item's image must be a BitmapDrawable, since it is cast below to get the bitmap to
		// blur.
		Drawable currentImage = mCMSImages.get(position).getCmsImage();
		final String url = mCMSImages.get(position).getCmsUrl();

		imageView.setImageDrawable(currentImage);

		BitmapDrawable bitmapDrawable = (BitmapDrawable) currentImage;
		// The blur is redone every time a page is instantiated, on the calling thread.
		Bitmap blurredImage = BlurUtils.blurRenderScript(mContext, bitmapDrawable.getBitmap());
		backgroundImage.setImageBitmap(blurredImage);
		// The blurred layer starts fully transparent; nothing in this adapter makes it visible.
		backgroundImage.setAlpha(0.f);

		// Pages with a null or empty link get no click listener, so tapping them does nothing.
		if (url != null && !url.equals("")) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BrowserUtils.startBrowserWithURL(mContext, url, false);
				}
			});
		}

		container.addView(itemView);
		container.invalidate();

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Casts the page back to RelativeLayout, so the item layout's root must be one.
		container.removeView((RelativeLayout) object);
	}
}
