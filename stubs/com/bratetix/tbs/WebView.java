// Stand-in for the maker's wrapper of the X5 (TBS) web view: shows nothing; it records the url it
// loads after asking the url check helper, and tells the listener the page finished.
package com.bratetix.tbs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bratetix.tbs.check.UrlCheckHelper;
import com.bratetix.tbs.listener.WebListener;

public class WebView extends FrameLayout {

    public String url;
    public Object jsInterface;
    public Activity activity;
    private UrlCheckHelper urlCheckHelper;
    private WebListener listener;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJsInterface(Object jsInterface, String name) {
        this.jsInterface = jsInterface;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUrlCheckHeper(UrlCheckHelper helper) {
        this.urlCheckHelper = helper;
    }

    public void setListener(WebListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        if (urlCheckHelper != null && urlCheckHelper.checkUrl(url)) {
            return;
        }
        this.url = url;
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }

    public void clearWebView() {
        url = null;
    }

    public void destroy() {
    }
}
