/*
 * Gson fills status_code and message by field name, and the answer types extend this class.
 */
package com.prilelix.myeditlibrary.beanbean;

/** Fields every API answer may carry: the status code and the server's message. */
public class BaseData {
    public int status_code;
    public String message;
}
