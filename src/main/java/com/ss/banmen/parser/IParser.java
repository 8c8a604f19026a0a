/*
 * Contract for turning a response string into a value of type T.
 */
package com.ss.banmen.parser;

public interface IParser<T> {
    public T parse(String response);
}
