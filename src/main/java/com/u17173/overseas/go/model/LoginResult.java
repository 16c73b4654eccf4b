/*
 * Holds a single login result string, set at construction and read back through getResult.
 */
package com.u17173.overseas.go.model;

/**
 * 登录结果
 *
 */
public class LoginResult {

    public String result;

    public LoginResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

}
