package com.u17173.json.exception;

/**
 * JSON text and model could not be converted into each other.
 */
public class ModelConvertException extends Exception {

    public ModelConvertException(Throwable cause) {
        super(cause);
    }
}
