package com.weldeza.bridge.base.entity;

/**
 * A server answer: its code and its data.
 */
public class Result<T> {
    public int code;

    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
