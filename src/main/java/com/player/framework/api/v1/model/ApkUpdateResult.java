package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of the v1 update check, the same as the later versions' one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApkUpdateResult extends com.player.framework.api.v2.model.ApkUpdateResult {
}
