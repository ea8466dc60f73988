/*
 * Handles an incoming link Intent by routing on the URI path to another screen, then closes
 * itself. A path of "/main" opens StartActivity, and "/product" opens ActivityProductInfo with the
 * numeric id query parameter.
 */
package com.brilanor.android.brilanor.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brilanor.android.brilanor.StartActivity;

public class ActivitySchemeInterface extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String action = intent.getScheme();
		Uri uri = intent.getData();
		System.out.println("scheme:" + action);
		// Only the exact paths "/main" and "/product" start anything. For example, path "/product"
		// with query id=42 passes the int extra productId 42, while path "/other" just finishes.
		if (uri != null) {
			String host = uri.getHost();
			String dataString = intent.getDataString();
			String id = uri.getPath();

			if (id != null && id.equals("/main")) {
				Intent mainIntent = new Intent(ActivitySchemeInterface.this,
						StartActivity.class);
				startActivity(mainIntent);
			} else if (id != null && id.equals("/product")) {
				String productId = uri.getQueryParameter("id");
				Intent mainIntent = new Intent(ActivitySchemeInterface.this,
						ActivityProductInfo.class);
				try {
					mainIntent.putExtra("productId", Integer.parseInt(productId));
					startActivity(mainIntent);
				} catch (NumberFormatException e) {
					// A missing or non-numeric id opens nothing.
				}
			}
			finish();
		}
	}
}
