/*
 * Redeclares the start, success and failure hooks of AsyncHttpResponseHandler as abstract, so
 * every concrete subclass has to implement all three itself.
 */
package com.ss.banmen.http.network;

import com.ss.banmen.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class RequestCallBack extends AsyncHttpResponseHandler {

	@Override
	public abstract void onStart();

	@Override
	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	@Override
	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error);

}
