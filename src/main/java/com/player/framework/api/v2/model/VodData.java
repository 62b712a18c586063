package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Details of a film or series by its TMDB id, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VodData extends com.player.framework.api.v3.model.VodData {
}
