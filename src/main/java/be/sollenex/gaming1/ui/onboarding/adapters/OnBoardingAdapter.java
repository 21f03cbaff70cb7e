/*
 * Supplies the onboarding screens to the swipe stack as views, one per list entry. It reuses a
 * passed-in view when there is one and inflates onboarding_screen otherwise. Item ids are simply
 * positions.
 */
package be.sollenex.gaming1.ui.onboarding.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.ui.onboarding.OnBoardingScreen;

import java.util.ArrayList;

public class OnBoardingAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    private ArrayList<OnBoardingScreen> mData;

    public OnBoardingAdapter(BaseActivity activity, ArrayList<OnBoardingScreen> data) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OnBoardingScreen getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view already has the layout, so only its contents are overwritten below.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.onboarding_screen, parent, false);
        }

        AppCompatTextView title = convertView.findViewById(R.id.onboarding_screen_title);
        AppCompatTextView text = convertView.findViewById(R.id.onboarding_screen_text);
        AppCompatImageView image = convertView.findViewById(R.id.onboarding_screen_image);

        // Only the title goes through Html.fromHtml, so markup in title strings renders while the
        // body text shows as written.
        title.setText(Html.fromHtml(getItem(position).getTitle()));
        text.setText(getItem(position).getText());
        // Resolves the drawable from the stored resource id on every bind.
        image.setImageDrawable(mActivity.getDrawable(getItem(position).getImageResourceId()));

        return convertView;
    }
}
