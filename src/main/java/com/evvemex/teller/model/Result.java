/*
 * Generic response envelope with a code, a message and typed data, printable as JSON.
 */
package com.evvemex.teller.model;

import com.google.gson.Gson;

public class Result<T> {
    public int code;
    public T data;
    public String message;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
