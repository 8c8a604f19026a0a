/*
 * Shows one of two fixed web pages in a WebView under a title bar with a back button; an integer
 * intent extra chooses both the page and the title string.
 */
package com.ss.banmen.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.banmen.R;
import com.ss.banmen.ui.TitleActivity;

public class UserServiceProtocol extends TitleActivity
{

    private WebView mWebView;

    private WebSettings mWebSettings;

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_protocol);
        initView();
    }

    private void initView()
    {
        // An extra of 1 selects the prize-draw title and page. A missing extra reads as 0, so it
        // falls through to the agreement page, as does any other value.
        if (getIntent().getIntExtra("banmen.extra.int", 0) == 1)
        {
            setTitle(R.string.text_luck_draw);
            url = "http://www.portal.example/zt/appprize";
        }
        else
        {
            setTitle(R.string.text_setting_about_us_protocol);
            url = "http://www.portal.example/agreement.html";
        }
        showBackwardView(true);
        mWebView = (WebView)findViewById(R.id.service_content);
        mWebSettings = mWebView.getSettings();
        mWebView.loadUrl(url);
    }

    @Override
    protected void onBackward(View backwardView)
    {
        super.onBackward(backwardView);
    }

}
