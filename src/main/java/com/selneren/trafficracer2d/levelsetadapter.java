/*
 * Pages for a ViewPager, each page one ImageView taken from the given list. Each view is added on
 * instantiate and removed on destroy, and the view itself is the page key.
 */
package com.selneren.trafficracer2d;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the car pager: one car image a page.
 */
public class levelsetadapter extends PagerAdapter {
	ArrayList<ImageView> images;

	public levelsetadapter(ArrayList<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = images.get(position);
		// A view can have only one parent, so destroyItem has to remove it before the pager asks
		// for it again.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Compares by identity, since instantiateItem returns the view itself.
		return view == object;
	}
}
