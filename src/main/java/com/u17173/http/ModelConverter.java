package com.u17173.http;

import com.u17173.http.exception.ModelConvertException;

/**
 * Turns a response body into a model.
 */
public interface ModelConverter<T> {

    T toModel(String body) throws ModelConvertException;
}
