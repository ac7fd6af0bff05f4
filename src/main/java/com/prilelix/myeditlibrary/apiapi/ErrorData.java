/*
 * Holds the message Gson reads from a failed answer's body; ResponseDingyue fills it in when the
 * body has none.
 */
package com.prilelix.myeditlibrary.apiapi;

/** The body of a failed API call: the server's message. */
public class ErrorData {
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
