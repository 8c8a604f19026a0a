/*
 * Returns the parsed response unchanged, leaving interpretation entirely to the caller.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.parser.AbstractParser;

public class ResultParser extends AbstractParser<Object> {

    @Override
    public Object parseData(Object object) {
        return object;
    }
}
