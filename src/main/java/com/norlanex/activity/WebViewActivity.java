/*
 * Opens a web page for the user service agreement: it builds the address from Config.host,
 * Config.port and the path passed in as "url", and loads it. Links opened in the page load in the
 * same WebView, and tapping the title-bar logo closes the screen.
 */
package com.norlanex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.sybero.conf.Config;
import com.sybero.utils.ViewTools;
import com.norlanex.R;

public class WebViewActivity extends AbActivity {
	private WebView web_view;
	private String url;
	private AbTitleBar mAbTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		ViewTools.setTitleBar(mAbTitleBar,"用户委托服务协议");
		// The intent extras must hold "url", a path that is appended to Config.host and Config.port.
		final String path = getIntent().getExtras().getString("url");
		// The logo works as a back control that only closes this activity.
		mAbTitleBar.setLogoOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View v) {
					WebViewActivity.this.finish();
				}
			});
		// No separator is added, so the path must begin with whatever the joined host and port
		// need.
		url = Config.host+Config.port+path;
		setAbContentView(R.layout.activity_web_view);
		web_view = (WebView)findViewById(R.id.web_view);
		// Loading each requested link here and returning true keeps navigation inside this WebView
		// rather than handing it to another app.
		web_view.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web_view.loadUrl(url);
	}

}
