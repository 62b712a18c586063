package com.player.framework.api.v1.model.vodinfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The player_api.php answer to get_vod_info: the film's details under "info".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VodInfo {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
}
