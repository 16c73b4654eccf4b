/*
 * Token reply model. getAuthorization joins type and token with a space, so "Bearer" and "abc"
 * give "Bearer abc"; isNew is true for any positive is_new.
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

public class Login {

  @JsonProperty("expires_in")
  public long expiresIn;
  @JsonProperty("access_token")
  public String token;
  @JsonProperty("token_type")
  public String tokenType;
  @JsonProperty("is_new")
  public int isNew;

  public String getAuthorization() {
    return tokenType + " " + token;
  }

  public boolean isNew() {
    return isNew > 0;
  }
}
