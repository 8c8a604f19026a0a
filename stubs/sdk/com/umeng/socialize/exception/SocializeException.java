/*
 * Stand-in for the Umeng social SDK's SocializeException: the error a sign-in listener receives.
 */
package com.umeng.socialize.exception;

/**
 * The real exception also carries an error code.
 */
public class SocializeException extends RuntimeException {

	public SocializeException(String msg) {
		super(msg);
	}
}
