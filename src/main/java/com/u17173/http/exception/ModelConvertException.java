package com.u17173.http.exception;

/**
 * The response body could not be turned into the model.
 */
public class ModelConvertException extends Exception {

    public ModelConvertException() {
        super();
    }
}
