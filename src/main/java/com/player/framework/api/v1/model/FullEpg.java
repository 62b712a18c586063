/*
 * Jackson-mapped EPG programme entry. Its title and description arrive Base64-encoded, and its
 * start and stop arrive both as date-time strings and as Unix-second timestamps kept as strings.
 * Getters decode on every call: getTitle and getDescription Base64-decode the stored text, and the
 * timestamp getters parse it to long. A missing or malformed value therefore throws from the
 * getter rather than during JSON parsing. The formatting methods turn either representation into
 * 12-hour ranges, and getProgressPercentage places the current time within the programme.
 */
package com.player.framework.api.v1.model;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FullEpg implements Serializable {
    private String id;
    private String epg_id;
    private String start;
    private String end;
    private String title;
    private String description;

    /**
     * 24-hour pattern used to parse start and end, and to format getFormattedStartDateTimestamp.
     * SimpleDateFormat keeps mutable state, so one FullEpg must not be formatted from two threads
     * at once.
     */
    private DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * hh gives hours 01 to 12, so "13:05:00" becomes "01:05 PM" and "12:30:00" becomes "12:30 PM".
     */
    private DateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    private String now_playing;
    private String channel_id;
    private String stop_timestamp;
    private String start_timestamp;
    private String lang;
    private String has_archive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {

        // Base64.decode throws IllegalArgumentException on invalid input, and a null title throws
        // as well. The bytes become a String in the default charset, which is UTF-8 on Android.
        return new String(Base64.decode(title, Base64.DEFAULT));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getDescription() {
        // Decoded the same way as the title, with the same failures on null or invalid text.
        return new String(Base64.decode(description, Base64.DEFAULT));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNow_playing() {
        return now_playing;
    }

    public void setNow_playing(String now_playing) {
        this.now_playing = now_playing;
    }

    public long getStop_timestamp() {
        // The value is in seconds. Long.parseLong throws NumberFormatException when the stored
        // string is null, empty or not an integer.
        return Long.parseLong(stop_timestamp);
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public long getStart_timestamp() {
        return Long.parseLong(start_timestamp);
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getHas_archive() {
        return has_archive;
    }

    public void setHas_archive(String has_archive) {
        this.has_archive = has_archive;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getFormattedStartStopTime() {
        try {
            // Parses both strings with the 24-hour pattern and reprints them in 12-hour form. A
            // start ending in 13:05:00 and an end ending in 14:00:00 give "01:05 PM - 02:00 PM".
            return outputFormat.format(inputFormat.parse(this.getStart())) + " - " + outputFormat.format(inputFormat.parse(this.getEnd()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached when either string fails to parse. A null start or end throws
        // NullPointerException from parse instead.
        return "";
    }

    public String getFormattedStartStopTimestamp() {
        Calendar cal = Calendar.getInstance();
        // Seconds times 1000L gives milliseconds. The Calendar uses the device's default time
        // zone, so the same entry shows different clock times in different zones.
        cal.setTimeInMillis(this.getStart_timestamp() * 1000L);
        // The AM/PM text comes from the device locale here, unlike outputFormat, which is fixed to
        // English.
        String startTime = android.text.format.DateFormat.format("hh:mm a", cal).toString();
        cal.setTimeInMillis(this.getStop_timestamp() * 1000L);
        String endTime = android.text.format.DateFormat.format("hh:mm a", cal).toString();

        return startTime + " - " + endTime;
    }

    public String getFormattedStartDateTimestamp() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.getStart_timestamp() * 1000L);
        // Renders the start timestamp in the same pattern used to parse start, in the default time
        // zone.
        return inputFormat.format(cal.getTime());
    }

    public long getStopTimestampMS() {
        // Stop time in milliseconds, the unit that Date uses.
        return this.getStop_timestamp() * 1000L;
    }

    public int getProgressPercentage() {

        long startEpg = this.getStart_timestamp() * 1000L;
        long stopEpg = this.getStop_timestamp() * 1000L;
        long total = stopEpg - startEpg;

        Date now = new Date();
        long startCurrent = now.getTime();

        long diff = startCurrent - startEpg;
        // Example: start 1000 s, stop 4600 s and now at 2800 s give total 3600000 ms, diff 1800000
        // ms and a result of 50. Nothing clamps the value, so it is negative before the start and
        // above 100 after the stop. Integer division truncates toward zero, and equal start and
        // stop throw ArithmeticException.
        return (int) ((diff * 100) / total);
    }
}
