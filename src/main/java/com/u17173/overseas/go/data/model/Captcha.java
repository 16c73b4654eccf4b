/*
 * JSON model for a verification-code reply, mapping code_hash to codeHash alongside key.
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

public class Captcha {

  public String key;
  @JsonProperty("code_hash")
  public String codeHash;
}
