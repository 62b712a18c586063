package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A single text answer, such as the what's new text or the end of an activated subscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StringResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
