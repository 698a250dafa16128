package com.cyvetro.address.bean;

/** Reply of requestValidation: the id of the SMS code sent. */
public class ValidationResponse {
    public String msg_id;
}
