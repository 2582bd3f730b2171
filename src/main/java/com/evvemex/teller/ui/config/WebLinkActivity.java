/*
 * Shows one web page in a WebView under a navigation bar title. start packs the title and URL into
 * intent extras, and onCreate reads them back. If the URL is missing, onCreate finishes at once;
 * otherwise it inflates and binds the layout, configures the WebView, sets the title and loads the
 * URL. When the page reports its own title, the chrome client shows it only if no title came in
 * the intent.
 */
package com.evvemex.teller.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.BaseActivity;

public class WebLinkActivity extends BaseActivity {
    /**
     * Both come from the launching intent; title may be null, in which case the page's own title
     * is shown once it arrives.
     */
    private String url;
    private String title;

    @BindView(R.id.navigation_title)
    TextView mNavTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * The extra keys written here must match the ones onCreate reads with getStringExtra.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebLinkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // A null or empty URL closes the activity before setContentView, so nothing is bound and
        // mWebView is never set.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        logger.log("url=" + url);

        // The layout must exist before bind, and setupWebView must run before loadUrl so the
        // settings and clients apply to the first load.
        setContentView(R.layout.activity_link);
        ButterKnife.bind(this);

        setupWebView();
        // Set right away so a title shows before the page reports its own.
        mNavTitle.setText(title);
        mWebView.loadUrl(url);
    }

    public void setupWebView(){
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);                           //支持javascript
        webSettings.setSaveFormData(true);                                //设置自动保存表单数据
        webSettings.setNeedInitialFocus(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);                                 //支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);       //支持通过JS打开新窗口
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);   //提高渲染的优先级
        webSettings.setSavePassword(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // setDisplayZoomControls exists only above API 10, which this check enforces; any
        // exception is swallowed so the remaining setup still runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                webSettings.setDisplayZoomControls(false);
            } catch (Exception e) {
            }
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The chrome client routes page titles to the navigation bar; the view client keeps link
        // navigation inside this WebView.
        mWebView.setWebChromeClient(new TitleWebChromeClient());
        mWebView.setWebViewClient(new PageWebViewClient());
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the clicked URL itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    class TitleWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title passed in the intent wins over the page's own title
            if (WebLinkActivity.this.title != null) {
                mNavTitle.setText(WebLinkActivity.this.title);
            } else {
                mNavTitle.setText(title);
            }
        }
    }
}
