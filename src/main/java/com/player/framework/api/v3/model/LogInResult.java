/*
 * Holds the login response: a status, message, title, type, params, an optional key, the remaining
 * days and a credential pair. It extends BaseModel so decryptValues can decrypt its string fields
 * in place.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogInResult extends BaseModel implements Serializable {
    private int status;
    private String message;
    private String title;
    private String type;
    private String params;
    private String key;
    private String remainingDays;
    /**
     * These default to "" rather than null. Jackson names these two properties "u" and "p" after
     * the getters getU and getP.
     */
    private String username = "";
    private String password = "";

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getParams() {
        return params;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean hasKey() {
        // A key that is blank or only whitespace counts as absent.
        return this.key != null && !this.key.trim().equals("");
    }

    public void setU(String username) {
        this.username = username;
    }

    public String getU() {
        return username;
    }

    public void setP(String password) {
        this.password = password;
    }

    public String getP() {
        return password;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }
}
