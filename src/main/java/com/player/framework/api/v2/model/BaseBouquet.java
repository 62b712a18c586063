/*
 * Named catalog group with an optional id and a sub-count; the live, VOD and series bouquet types
 * extend it and add their own stream and sub-bouquet lists.
 */
package com.player.framework.api.v2.model;

import java.io.Serializable;

public class BaseBouquet implements Serializable {
    private String name;
    /**
     * Stays 0 unless setSubCount is called, because no constructor sets it.
     */
    private int mSubCount;
    private String mId;

    public BaseBouquet(){
    }

    public BaseBouquet(String name){
        this.name = name;
    }

    public BaseBouquet(String name, String id) {
        this.name = name;
        this.mId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getSubCount() {
        return mSubCount;
    }

    public void setSubCount(int subCount) {
        this.mSubCount = subCount;
    }
}
