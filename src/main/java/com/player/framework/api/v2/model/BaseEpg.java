/*
 * Holds one programme-guide entry for a channel: an id, a title kept in Base64 form, start and end
 * dates and a channel id. The time methods turn the dates into epoch seconds, a 12-hour range,
 * live and ending-soon checks and a progress percentage. Each check reads the device clock at the
 * moment of the call and expects start and end to be set.
 */
package com.player.framework.api.v2.model;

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
public class BaseEpg implements Serializable {
    private String id;
    private String title;
    private Date start;
    private Date end;
    private String channelId;

    private DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private DateFormat outputFormat = new SimpleDateFormat("KK:mm a", Locale.ENGLISH);

    public BaseEpg() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return decode(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Milliseconds divided by 1000 and truncated, so 5,999 ms gives 5 seconds.
     */
    public long getStartTimeStamp() {
        return start.getTime() / 1000;
    }

    public long getEndTimeStamp() {
        return end.getTime() / 1000;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Both bounds are exclusive, so this is false at the exact start or end millisecond.
     */
    public boolean isNowPlaying() {
        Date now = new Date();
        return now.after(start) && now.before(end);
    }

    /**
     * True from 10 seconds before the end onward, including after the programme has finished.
     */
    public boolean isEndingSoon() {
        return (end.getTime()- 10000) <= new Date().getTime();
    }

    public String getFormattedStartEnd() {
        return android.text.format.DateFormat.format("hh:mm a", start).toString() + " - " + android.text.format.DateFormat.format("hh:mm a", end).toString();
    }

    /**
     * With start at 0 ms, end at 60,000 ms and now at 15,000 ms, 15000/60000*100 gives 25. The
     * value is negative before start and above 100 after end.
     */
    public float getProgressPercentage() {
        long startTime = getStart().getTime();
        long endTime = getEnd().getTime();
        return (float)(new Date().getTime() - startTime) / (float)(endTime - startTime) * 100;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseEpg that = (BaseEpg) o;
        // An entry without an id equals no other object, though the identity check above still
        // makes it equal to itself.
        if (that.getId() == null || this.getId() == null) return  false;
        return Objects.equals(this.getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    /**
     * Flag 0 selects Android's default Base64 alphabet, and the decoded bytes are read as UTF-8.
     */
    protected String decode(String txt) {
        byte[] bytes = Base64.decode(txt, 0);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
