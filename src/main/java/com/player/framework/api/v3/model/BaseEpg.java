/*
 * Holds one programme guide entry: an id, a Base64-encoded title, and start and end dates. It
 * works out now-playing, ending-soon and progress from the device clock, and formats times as
 * 12-hour labels. Equality and hashing use only the id. Unknown JSON properties are ignored.
 */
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
public class BaseEpg extends BaseModel implements Serializable {

    private DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private DateFormat outputFormat = new SimpleDateFormat("KK:mm a", Locale.ENGLISH);
    private String id;
    private String title;
    private Date start;
    private Date end;
    private String channelId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The stored title stays encoded and is decoded on every call, so setTitle expects Base64
     * text, not a plain title.
     */
    public String getTitle() {
        return decode(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTimeStamp() {
        // Integer division truncates the milliseconds: a start at 1,700,000,000,999 ms gives
        // 1,700,000,000. start must be set.
        return start.getTime() / 1000L;
    }

    public long getEndTimeStamp() {
        return end.getTime() / 1000L;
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

    public boolean isNowPlaying() {
        Date now = new Date();
        // Both comparisons are strict, so at exactly the start or end instant this returns false.
        return now.after(start) && now.before(end);
    }

    public boolean isEndingSoon() {
        // True from 10 seconds before end onward, including after the end: with end at 60,000 ms
        // and now at 50,000 ms, 50,000 <= 50,000 gives true.
        return end.getTime() - 10000 <= new Date().getTime();
    }

    public String getFormattedStart() {
        // "hh" is a 12-hour clock, so 13:05 shows as 01:05 followed by the AM/PM marker, in the
        // device's time zone.
        return android.text.format.DateFormat.format("hh:mm a", start).toString();
    }

    public String getFormattedEnd() {
        return android.text.format.DateFormat.format("hh:mm a", end).toString();
    }

    public String getFormattedStartEnd() {
        return getFormattedStart() + " - " + getFormattedEnd();
    }

    public float getProgressPercentage() {
        long startTime = getStart().getTime();
        long endTime = getEnd().getTime();
        long now = new Date().getTime();
        // Example: start 0, end 3,600,000 and now 900,000 give 25. The result is not clamped: it
        // is negative before the start and above 100 after the end. Equal start and end divide by
        // zero, which gives infinity or NaN in float.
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
        BaseEpg baseEpg = (BaseEpg) o;
        // Two entries with null ids are never equal unless they are the same instance; a null id
        // hashes to 0.
        return baseEpg.getId() != null && getId() != null && Objects.equals(getId(), baseEpg.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    protected String decode(String text) {
        // DEFAULT accepts line breaks in the input; the decoded bytes are read as UTF-8.
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }
}
