package com.ss.banmen.http;

import java.io.IOException;

/** 
 * Thrown when the string contains invalid data.
 */    
 public class Base64DataException extends IOException {
	/**
	 * Extends IOException so handlers of I/O errors also catch it.
	 */
	public Base64DataException(String detailMessage) {
		super(detailMessage);
	}
}
