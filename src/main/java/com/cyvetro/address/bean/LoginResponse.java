/*
 * Plain data: status is an int, while token and channel are strings.
 */
package com.cyvetro.address.bean;

/** Reply of requestLoginValidation. */
public class LoginResponse {
    public int status;
    public String token;
    public String channel;
}
