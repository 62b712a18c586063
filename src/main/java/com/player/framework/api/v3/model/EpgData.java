package com.player.framework.api.v3.model;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EpgData extends BaseModel implements Serializable {
    private String id;
    private String title;
    private String lang;
    private Date start;
    private Date end;
    private String description;
    private String channelId;
    private String epgId;

    private DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private DateFormat outputFormat = new SimpleDateFormat("KK:mm a", Locale.ENGLISH);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return decode(title);
    }

    public String getLang() {
        return lang;
    }

    public EpgData lang(String lang) {
        this.lang = lang;
        return this;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Date getStart() {
        return start;
    }

    public EpgData start(Date start) {
        this.start = start;
        return this;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public EpgData end(Date end) {
        this.end = end;
        return this;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getDescription() {
        return decode(description);
    }

    public String getChannelId() {
        return channelId;
    }

    public EpgData channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isNowPlaying() {
        Date now = new Date();
        return now.after(start) && now.before(end);
    }

    public String getFormattedStartEnd() {
        String startFormatted = android.text.format.DateFormat.format("hh:mm a", start).toString();
        String endFormatted = android.text.format.DateFormat.format("hh:mm a", end).toString();
        return startFormatted + " - " + endFormatted;
    }

    public float getProgressPercentage() {
        long startTime = getStart().getTime();
        long endTime = getEnd().getTime();
        long now = new Date().getTime();
        return ((float) (now - startTime) / (float) (endTime - startTime)) * 100;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EpgData epgData = (EpgData) o;
        return epgData.getId() != null && getId() != null && Objects.equals(getId(), epgData.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    public String toString() {
        return "EpgData{" +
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

    private String decode(String text) {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }
}
