/*
 * Model holding the server time reply as a single long timestamp.
 */
package com.u17173.overseas.go.data.model;

public class ServerTime {
  public long timestamp;
}
