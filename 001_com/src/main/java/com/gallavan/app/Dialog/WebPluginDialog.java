package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;

import com.gallavan.app.R;

/**
 * The price-comparison panel over a shop's web page; a product picked in it is handed to the
 * listener with its link and title.
 */
public class WebPluginDialog extends Dialog {

	public interface OnProductItemClickListener {
		void onItemClick(String origin_url, String theme);
	}

	private OnProductItemClickListener onProductItemClickListener;

	public WebPluginDialog(Context context) {
		super(context, R.style.FullScreenDialog);
	}

	public void setOnProductItemClickListener(OnProductItemClickListener listener) {
		this.onProductItemClickListener = listener;
	}
}
