/*
 * Shows a payment gateway page in a WebView. The title and address come from the intent extras
 * "title" and "urlp", and the page gets a JavaScript bridge named Android.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almevel.utils.AndroidToastForJs;

/**
 * @Description: 充值支付页：在网页中打开支付网关地址"urlp"，标题为"title"
 */
public class AccRecgMany extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_rechar_many);
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText(getIntent().getStringExtra("title"));
		Search.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.acc_rech_web);
		// The page's scripts need JavaScript on, and so does the Android bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		// 支付页面的跳转留在本界面
		webView.setWebViewClient(new WebViewClient());
		// 页面可调用 Android.showToast、getApp、toApp
		webView.addJavascriptInterface(new AndroidToastForJs(this, webView), "Android");
		webView.loadUrl(getIntent().getStringExtra("urlp"));
	}
}
