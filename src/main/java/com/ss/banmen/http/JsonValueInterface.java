/*
 * Declares one method that returns a value already escaped as JSON, as bytes.
 */
package com.ss.banmen.http;

public interface JsonValueInterface{
    byte[] getEscapedJsonValue();
}
