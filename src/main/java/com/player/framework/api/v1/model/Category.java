/*
 * Jackson-mapped channel category with an id, a type name, a logo link and an optional display
 * order, plus a comparator that sorts categories by that order. When order is missing, the
 * comparator derives it from channelType and stores it on the object. Later comparisons and
 * getOrder callers then see the derived value.
 */
package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Comparator;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable {
    private int id;
    private String channelType;
    private String logoLink;
    private Integer order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getLogoLink() {
        return logoLink;
    }

    public void setLogoLink(String logoLink) {
        this.logoLink = logoLink;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public static class CategoriesSorter implements Comparator<Category> {
        @Override
        public int compare(Category o1, Category o2) {
            if (o1.order == null) {
                setOrder(o1);
            }
            if (o2.order == null) {
                setOrder(o2);
            }

            // Example: "3-News" gets 3, "Sports" gets 100 and "Top-Movies" fails to parse and gets
            // 100, so "3-News" sorts first. Equal orders compare as 0.
            return o1.order.compareTo(o2.order);
        }

        // Derives the order from a numeric prefix such as "3-News", defaulting to 100
        private void setOrder(Category c) {
            if (c.order == null) {
                // A category with no order and a null channelType throws NullPointerException
                // here.
                if (c.channelType.contains("-")) {
                    try {
                        // "-1-Kids" splits into an empty first part, which fails to parse and
                        // falls back to 100.
                        int order = Integer.parseInt(c.channelType.split("-")[0]);
                        c.setOrder(order);
                    } catch (Exception e) {
                        c.setOrder(100);
                    }
                } else {
                    c.setOrder(100);
                }
            }
        }
    }
}
