package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of the update check, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApkUpdateResult extends com.player.framework.api.v3.model.ApkUpdateResult {
}
