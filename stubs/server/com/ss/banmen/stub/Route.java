package com.ss.banmen.stub;

/** One path of the stub API server: answers a request from the store and the request's form fields. */
public interface Route {
	Reply handle(Request req) throws Exception;
}
