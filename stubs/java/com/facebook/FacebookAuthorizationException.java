// Stand-in for the Facebook Login SDK (FacebookAuthorizationException): the grant was refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
