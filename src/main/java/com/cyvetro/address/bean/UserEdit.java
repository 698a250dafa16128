package com.cyvetro.address.bean;

/** Reply of requestUserEdit, requestLogout, requestTourist and requestExchange. */
public class UserEdit {
    public int status;
    public String result;
}
