package com.cyvetro.address.bean;

/** Reply of emergencyAdd / emergencyUpdate. */
public class UploadVideoResponse {
    public int status;
}
