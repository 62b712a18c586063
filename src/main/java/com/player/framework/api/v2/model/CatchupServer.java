package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The catch-up server of a channel, the same as in v3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatchupServer extends com.player.framework.api.v3.model.CatchupServer {
}
