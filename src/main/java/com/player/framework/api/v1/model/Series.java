package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A series entry. v1 keeps series as streams of type STREAM_TYPE_SERIES, as it keeps films as
 * streams of type STREAM_TYPE_VOD.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Series extends LiveStream {
}
