package com.welleria.divertraining.entity;

/**
 * The server's answer: errorcode 0 with data, 1 where there is nothing, 1010 when the login has
 * lapsed; message tells why.
 */
public class ResponseInfo<T> {
    private int errorcode;
    private String message;
    private T data;

    public int getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
