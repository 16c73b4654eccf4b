/*
 * Thrown by EnvFactory.create when the configured env is not 0 to 3.
 */
package com.u17173.gamehub.exception;

public class UnknownEnvException extends Exception {

    public UnknownEnvException(String message) {
        super(message);
    }
}
