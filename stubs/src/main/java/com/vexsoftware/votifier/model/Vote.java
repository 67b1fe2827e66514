// Stand-in for the Votifier API.
package com.vexsoftware.votifier.model;

/**
 * Keeps only the username, unlike Votifier's Vote.
 */
public class Vote {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
