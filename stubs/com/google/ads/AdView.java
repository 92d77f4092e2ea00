/*
 * Stand-in for the banner view of Google's ad SDK, which no registry here serves. It inflates from
 * a layout and keeps the last request handed to loadAd; it shows no ad and makes no network call.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
