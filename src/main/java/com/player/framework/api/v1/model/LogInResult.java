package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of the v1 login, the same as the v2 one: a key when the device may watch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogInResult extends com.player.framework.api.v2.model.LogInResult {
}
