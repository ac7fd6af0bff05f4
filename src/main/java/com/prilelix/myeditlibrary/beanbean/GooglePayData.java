/*
 * Adds an int code beside BaseData's status_code and message.
 */
package com.prilelix.myeditlibrary.beanbean;

/** The answer to a Google Play payment notification. */
public class GooglePayData extends BaseData {
    public int code;
}
