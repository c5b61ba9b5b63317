/*
 * Holds the logged-in user's id and name; LoginFragment fills both from the login reply before
 * storing it.
 */
package com.lorvomex.cloudmaintain.beans;

/**
 * The logged-in user; UserUtils keeps it as JSON.
 */
public class User {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
