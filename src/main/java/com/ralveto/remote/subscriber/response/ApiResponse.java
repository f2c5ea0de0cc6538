package com.ralveto.remote.subscriber.response;

/**
 * The server's answer: code 0 with data, or another code with the reason in msg.
 */
public class ApiResponse<T> {
    public int code;
    public String msg;
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
