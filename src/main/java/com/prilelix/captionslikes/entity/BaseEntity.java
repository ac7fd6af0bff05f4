/*
 * A read-only holder for a status-only answer; its fields have no setters and are filled by
 * whatever parses the answer.
 */
package com.prilelix.captionslikes.entity;

/** The backend's plain answer: code 0 is success, otherwise message tells why. */
public class BaseEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
