package com.player.framework.api.v1.model.vodinfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.player.framework.api.v3.model.VodData;

import java.io.Serializable;

/**
 * Details of a film: the same as the later versions' vod-info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Info extends VodData implements Serializable {
}
