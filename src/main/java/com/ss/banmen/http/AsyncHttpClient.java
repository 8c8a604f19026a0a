package com.ss.banmen.http;

/**
 * The app's name for loopj's client (android-async-http 1.4.6).
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
