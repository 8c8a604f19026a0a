package com.ss.banmen.http;

/**
 * The app's name for loopj's request parameters (android-async-http 1.4.6).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
