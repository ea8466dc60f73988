/*
 * Gson base for router replies, mapping the JSON keys code and msg to status and notes.
 */
package com.brilanor.android.brilanor.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 路由应答（Gson）：code 即 status，msg 即 notes
 */
public class BaseResult {
    @SerializedName("code")
    private int status;
    @SerializedName("msg")
    private String notes;

    public int getStatus() { return status; }
    public String getNotes() { return notes; }
}
