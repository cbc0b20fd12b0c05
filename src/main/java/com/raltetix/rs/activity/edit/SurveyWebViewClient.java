/*
 * Keeps survey links inside the same WebView and ties the activity's progress bar to page loading.
 */
package com.raltetix.rs.activity.edit;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SurveyWebViewClient extends WebViewClient {
  SurveyWebViewClient(SurveyActivity activity) {
    this.activity = activity;
  }

  private final SurveyActivity activity;

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
    // Loading the URL here and returning true keeps the link in this view instead of passing it to
    // another app.
    view.loadUrl(urlString);
    return true;
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    // The bar is hidden when a load finishes and shown when one starts, so it is visible only
    // while a page loads.
    this.activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    super.onPageStarted(webView, url, favicon);
    this.activity.progressBar.setVisibility(View.VISIBLE);
  }
}
