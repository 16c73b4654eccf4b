/*
 * Generic response envelope holding code, status, status_code and message, plus a data field of
 * type T.
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

public class Result<T> {

  public int code;
  public String status;
  @JsonProperty("status_code")
  public int statusCode;
  public String message;
  public T data;
}
