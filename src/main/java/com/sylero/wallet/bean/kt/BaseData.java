package com.sylero.wallet.bean.kt;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: code 0 is success and -201 an invalid token; message and data as sent.
 * Java, so Kotlin sees data as a platform type: a screen can store a nullable page in it and
 * succeedDataCompose can hand it on as T.
 */
public class BaseData<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message = "";
    @SerializedName("data")
    private T data;

    public BaseData() {
    }

    public BaseData(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
