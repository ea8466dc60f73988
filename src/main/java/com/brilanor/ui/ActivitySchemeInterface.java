/*
 * Routes an incoming link by its path. "/main" opens ActivityMain, and "/product" opens a product
 * screen with the numeric id query parameter as the int extra "id", choosing
 * ActivityProductInforSeven when modelId is "9". When the intent carries data, the activity
 * finishes itself after routing, whatever the path.
 */
package com.brilanor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ActivitySchemeInterface extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		System.out.println("scheme:" + scheme);
		if (uri != null) {
			uri.getHost();
			intent.getDataString();
			String path = uri.getPath();
			if (path != null && path.equals("/main")) {
				Intent toStartActivity = new Intent(this, ActivityMain.class);
				startActivity(toStartActivity);
			} else if (path != null && path.equals("/product")) {
				String id = uri.getQueryParameter("id");
				int productId;
				// A missing or non-numeric id makes parseInt throw NumberFormatException, e.g.
				// id=abc, which finishes without opening anything.
				try {
					productId = Integer.parseInt(id);
				} catch (NumberFormatException e) {
					finish();
					return;
				}
				// Comparing from the literal side sends a missing modelId to ActivityProductInfo.
				if ("9".equals(uri.getQueryParameter("modelId"))) {
					Intent toActivityProductInforSeven = new Intent(this,ActivityProductInforSeven.class);
					toActivityProductInforSeven.putExtra("id",productId);
					startActivity(toActivityProductInforSeven);
				} else {
					Intent toActivityProductInfo = new Intent(this,ActivityProductInfo.class);
					toActivityProductInfo.putExtra("id",productId);
					startActivity(toActivityProductInfo);
				}
			}
			finish();
		}
	}
}
