/*
 * Holds a named group with an id, a sub-group count, a list of sub-bouquets and an index that
 * callers can read and change, and exposes it to the bouquet view as a BouquetItem. It extends
 * BaseModel so that decryptValues can reach its string fields and the models in its sub-bouquet
 * list.
 */
package com.player.framework.api.v3.model;

import com.player.framework.view.bouquetview.BouquetItem;

import java.util.ArrayList;

public class BaseBouquet extends BaseModel implements BouquetItem {
    protected int originalIndex;
    private String name;
    private String id;
    /**
     * Kept separately from subBouquets.size(), so the two agree only if callers keep them in step.
     */
    private int subCount;
    /**
     * The setter or a deserializer can still store null here, which is why getSubBouquets checks
     * for it.
     */
    private ArrayList<SubBouquet> subBouquets = new ArrayList<>();

    public BaseBouquet() {
    }

    public BaseBouquet(String name) {
        this.name = name;
    }

    public BaseBouquet(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public ArrayList<SubBouquet> getSubBouquets() {
        // On null, a new empty list is returned but not stored, so anything added to it is lost.
        return subBouquets == null ? new ArrayList<>() : subBouquets;
    }

    public void setSubBouquets(ArrayList<SubBouquet> subBouquets) {
        this.subBouquets = subBouquets;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }
}
