// Stand-in for the Facebook SDK's AccessToken: the signed-in account's id and name.
package com.facebook;

public class AccessToken {
    final String userId;
    final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
