package com.ss.banmen.http.network;

import com.ss.banmen.model.Result;

/**
 * Listener for a request's start, success and failure; every callback carries the request's id.
 */
public interface IRequestCallback {
	
	public void onRequestError (int requestId, Throwable e);
	public void onRequestStart (int requestId);
	public void onRequestSuccess (int requestId, int statusCode, Result<?> result);

}
