/*
 * In-app browser screen. onCreate reads the address from the WEB_URL extra, inflates the layout
 * and builds a WebView in code inside the container. It then either restores saved WebView state
 * or loads the address. Links stay inside the WebView, downloads go to another app, and back walks
 * page history before closing. onDestroy tears the WebView down and nulls it, which is why the
 * other callbacks check for null.
 */
package com.lanrenia.sdk.market.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.sdk.market.utils.ResUtils;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private FrameLayout container;
    private String url = "";
    ImageView backButton;

    /**
     * Must run after setContentView, because it looks up the back button and container in the
     * inflated layout; the WebView created here fills the container.
     */
    private void initViews() {
        backButton = findViewById(ResUtils.getId("mix_title_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        container = findViewById(ResUtils.getId("mix_web_container"));
        webView = new WebView(this);
        container.addView(webView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        configureWebView();
    }

    // 不使用系统浏览器，配置webview
    private void configureWebView() {
        // Returning false from both overloads (the String one for older platforms, the request one
        // for newer ones) makes the WebView load each link itself instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 可用JS
        webSettings.setAllowFileAccess(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);//设置适应Html5
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(false);
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webView.setVerticalScrollbarOverlay(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setBackgroundColor(android.graphics.Color.WHITE);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus();

        // Downloads are not handled in-app: the address is opened with ACTION_VIEW so that another
        // app performs the download.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Content debugging is enabled only for debuggable builds on KitKat or later, where this
        // static method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only when there is no
        // history left.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("mix_activity_web"));
        if(getIntent() != null){
            url = getIntent().getStringExtra("WEB_URL");
        }
        initViews();
        if(savedState != null) {
            webView.restoreState(savedState);
        } else if(savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaced with a new snapshot of the WebView state on every onPause.
     */
    protected Bundle savedState;

    @Override protected void onPause() {
        if(webView!=null) {
            webView.onPause();
            savedState = new Bundle();
            webView.saveState(savedState);
        }
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        if(webView!=null) {
            webView.onResume();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(webView!=null) {
            webView.saveState(outState);
        }
    }

    /**
     * Teardown order: blank the page, clear history, then detach the WebView from the container
     * before destroy(). Nulling the field afterwards turns the later null-checked callbacks into
     * no-ops.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        if(webView!=null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView=null;
        }
    }
}
