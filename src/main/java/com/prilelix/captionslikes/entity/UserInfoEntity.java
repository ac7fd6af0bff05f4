/*
 * A read-only response holder for a user: status code and message, plus id, name and diamonds_num,
 * the user's balance in those answers.
 */
package com.prilelix.captionslikes.entity;

/** A captions user as login and the coin calls answer it. */
public class UserInfoEntity {
    private int code;
    private String message;
    private String id;
    private String name;
    private int diamonds_num;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDiamonds_num() {
        return diamonds_num;
    }
}
