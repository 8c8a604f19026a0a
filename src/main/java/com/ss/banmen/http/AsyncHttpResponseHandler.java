package com.ss.banmen.http;

/**
 * The app's name for loopj's response handler (android-async-http 1.4.6).
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
