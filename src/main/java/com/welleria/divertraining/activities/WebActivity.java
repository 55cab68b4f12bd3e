/*
 * Shows one web page: onCreate reads the URL from the intent extra webURL and loads it into the
 * layout's WebView.
 */
package com.welleria.divertraining.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.welleria.divertraining.R;

/**
 * 嵌套web网页的activity
 */
public class WebActivity extends BaseAcitivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        //获取到活动传递过来的intent意图对象
        Intent intentdata = getIntent();
        //从intent对象中获取web路径
        String weburl = intentdata.getStringExtra("webURL");

        WebView mWebView = findViewById(R.id.my_web);

        //在自己的应用中加载web网页
        mWebView.loadUrl(weburl);//加载需要显示的网页

    }
    
}
