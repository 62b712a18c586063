package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reference to a stream by its id, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MainDto extends com.player.framework.api.v3.model.MainDto {
    public MainDto() {
    }

    public MainDto(String id) {
        super(id);
    }
}
