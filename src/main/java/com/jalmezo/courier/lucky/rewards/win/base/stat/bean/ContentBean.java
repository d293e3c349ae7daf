/*
 * Gson turns the one string into {"content": value}; only the constructor sets it, and nothing
 * reads it back.
 */
package com.jalmezo.courier.lucky.rewards.win.base.stat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the feedback request.
 */
public class ContentBean {

    @SerializedName("content")
    private String content;

    public ContentBean(String content) {
        this.content = content;
    }
}
