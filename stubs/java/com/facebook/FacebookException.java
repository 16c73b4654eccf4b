// Stand-in for the Facebook Login SDK (FacebookException).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
