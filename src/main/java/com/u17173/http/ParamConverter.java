package com.u17173.http;

import java.util.Map;

/**
 * Turns request params into the text of a query string or a body.
 */
public interface ParamConverter {

    String convert(Map<String, Object> params);
}
