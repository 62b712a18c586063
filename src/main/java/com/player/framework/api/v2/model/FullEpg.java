package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A programme with its description, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FullEpg extends com.player.framework.api.v3.model.FullEpg {
}
