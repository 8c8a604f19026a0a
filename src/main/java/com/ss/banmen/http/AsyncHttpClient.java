/*
 * Sends every request the client creates through newAsyncHttpRequest, and the override changes
 * only the context passed on; the client, the URI request, the content type and the response
 * handler go to loopj unchanged.
 */
package com.ss.banmen.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's name for loopj's client (android-async-http 1.4.6). Each request gets its own context on top of the
 * client's shared one, so two requests running at once don't take each other's connection.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// BasicHttpContext reads its own attributes first and then its parent's, and it stores new
		// attributes on itself, so the shared context's values stay visible and nothing written
		// per request reaches them.
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
				responseHandler, context);
	}
}
