/*
 * Gson fills code and content from a reply; success is judged by code alone, apart from the HTTP
 * status that callers check first.
 */
package com.jalmezo.courier.lucky.rewards.win.base.stat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every server reply. content is DES-encrypted JSON (see ResponseUtil).
 */
public class ResponseDTO {

    public static final int CODE_SUCCESS = 20000;

    @SerializedName("code")
    private Integer code;
    @SerializedName("content")
    private String content;

    public Integer getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        // A null code is failure; otherwise 20000 is success, and any other number, 200 included,
        // is not.
        return code != null && code == CODE_SUCCESS;
    }
}
