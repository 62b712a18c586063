/*
 * Response to a log-in request, carrying a status, title, message, key, type, params and remaining
 * days. It also holds a username and password through the setU/getU and setP/getP accessors.
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogInResult implements Serializable {
    private int status;
    private String title;
    private String message;
    private String key;
    private String type;
    /**
     * Both credentials start as empty strings, so getU and getP return "" rather than null until
     * they are set.
     */
    private String username = "";
    private String password = "";
    private String params;
    private String remainingDays;

    public LogInResult() {
    }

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
    public String getKey() { return key; }
    public void setKey(String key) {
        this.key = key;
    }

    public boolean hasKey() {
        // A key made only of whitespace counts as absent, the same as null.
        return key != null && !key.trim().equals("");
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
