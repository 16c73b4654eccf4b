/*
 * Checked error passed to LogoutNotifier.onError, with no message or code.
 */
package com.u17173.gamehub.exception;

public class LogoutException extends Exception {
}
