package com.ss.banmen.http.network;

import com.ss.banmen.model.Result;

/**
 * Listener for a request's start, success and failure; every callback carries an int code.
 */
public interface IRequestCallback {
	
	public void onRequestError (int code, Throwable e);
	public void onRequestStart (int code);
	public void onRequestSuccess (int code, int type, Result<?> result);

}
