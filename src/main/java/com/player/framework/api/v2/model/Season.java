package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A season of a series, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Season extends com.player.framework.api.v3.model.Season {
}
