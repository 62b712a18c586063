package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An entry of the short EPG, which lists the same fields as the full one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortEpg extends FullEpg {
}
