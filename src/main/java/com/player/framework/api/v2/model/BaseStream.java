package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The v2 streams carry the same common part as the v3 ones (id, name, url, lock, positions and
 * watch progress), so they share it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseStream extends com.player.framework.api.v3.model.BaseStream {
}
