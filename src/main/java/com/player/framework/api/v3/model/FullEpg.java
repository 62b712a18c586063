/*
 * Extends the shared EPG entry with language, description and an EPG id, and offers chainable
 * setters so a programme can be built in one expression. Every read of the description goes
 * through the inherited decode.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FullEpg extends BaseEpg implements Serializable {
    private String lang;
    private String description;
    private String epgId;

    private DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private DateFormat outputFormat = new SimpleDateFormat("KK:mm a", Locale.ENGLISH);

    public String getLang() {
        return lang;
    }

    /**
     * Returns this so calls can chain, as in new FullEpg().lang(l).start(a).end(b).channelId(c).
     */
    public FullEpg lang(String lang) {
        this.lang = lang;
        return this;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * start, end and channelId hand on to the inherited setters, so any logic in those setters
     * still applies.
     */
    public FullEpg start(Date start) {
        setStart(start);
        return this;
    }

    public FullEpg end(Date end) {
        setEnd(end);
        return this;
    }

    public String getDescription() {
        // The raw field is never handed out; every read is decoded, and toString also reads
        // through this getter, so it shows the decoded text.
        return decode(description);
    }

    public FullEpg channelId(String channelId) {
        setChannelId(channelId);
        return this;
    }

    @Override
    public String toString() {
        return "FullEpg{" +
                "id=" + getId() +
                ", title='" + getTitle() + '\'' +
                ", lang='" + getLang() + '\'' +
                ", start='" + getStart() + '\'' +
                ", end='" + getEnd() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", channelId='" + getChannelId() + '\'' +
                '}';
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

}
