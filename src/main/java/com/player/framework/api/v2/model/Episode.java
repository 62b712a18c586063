package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An episode of a season, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Episode extends com.player.framework.api.v3.model.Episode {
}
