package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Reference to a stream by its id, as sub-bouquets list their streams.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MainDto extends BaseModel implements Serializable {
    private String id;

    public MainDto() {
    }

    public MainDto(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
