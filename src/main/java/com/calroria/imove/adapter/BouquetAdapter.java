/*
 * Supplies a multi-level list with bouquets: the list asks getSubObjects for each node's children,
 * isExpandable for whether it can open, and getViewForObject for the row to draw. Live bouquets
 * expand into their sub bouquets, filtered while the app-wide parental lock flag is set. VOD and
 * series bouquets hand back their sub bouquet lists unchanged. Rows show the bouquet name,
 * top-level rows in blue and deeper rows in white. A separate name-keyed map, filled by
 * updateSubBouquets, backs getChildrenCount only.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.MainDto;
import com.player.framework.api.v3.model.SeriesBouquet;
import com.player.framework.api.v3.model.SubBouquet;
import com.player.framework.api.v3.model.VodBouquet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.melraro.multilevellistview.ItemInfo;
import pl.melraro.multilevellistview.MultiLevelListAdapter;

public class BouquetAdapter extends MultiLevelListAdapter {

    private Context mContext;
    /**
     * Sub bouquet lists keyed by parent bouquet name; a second put under the same name replaces
     * the earlier list.
     */
    private HashMap<String, List<SubBouquet>> _listDataChild;

    public BouquetAdapter(Context context) {
        this.mContext = context;
        _listDataChild = new HashMap<>();
    }

    public void updateSubBouquets(String parentBouquetName, List<SubBouquet> subBouquets) {
        _listDataChild.put(parentBouquetName, subBouquets);
    }

    @Override
    public List<?> getSubObjects(Object object) {
        if (object instanceof LiveBouquet) {
            LiveBouquet bouquet = (LiveBouquet) object;

            if (App.mIsParentLocked) {

                // keep only sub bouquets that contain at least one unlocked stream
                ArrayList<SubBouquet> subBouquets = new ArrayList<>();

                for (int i = 0; i < bouquet.getSubBouquets().size(); i++) {
                    SubBouquet sub = bouquet.getSubBouquets().get(i);

                    ArrayList<MainDto> s = new ArrayList<>();

                    // Each stream id is matched against the parent's live streams. The break fires
                    // only on an unlocked match, so a stream is added at most once. A stream whose
                    // id matches nothing, or matches only locked streams, is skipped.
                    for (MainDto dto : sub.getStreams()) {

                        for (LiveStream ls : bouquet.getLiveStreams()) {

                            if (dto.getId().equals(ls.getId())) {
                                if (!ls.isParentLocked()) {
                                    s.add(dto);
                                    break;
                                }

                            }

                        }

                    }

                    // Example: a sub bouquet with streams A and B, where A is locked and B is
                    // absent from the parent's live streams, leaves s empty and is dropped.
                    if (s.size() > 0) {
                        subBouquets.add(sub);
                    }

                }
                // A new list is built on each call, so the bouquet's own sub bouquet list is left
                // unchanged.
                return subBouquets;
            } else
                return bouquet.getSubBouquets();
        } else if (object instanceof VodBouquet) {
            VodBouquet bouquet = (VodBouquet) object;
            return bouquet.getSubBouquets();
        } else if (object instanceof SeriesBouquet) {
            SeriesBouquet bouquet = (SeriesBouquet) object;
            return bouquet.getSubBouquets();
        } else {
            // An object that is none of the three bouquet types gets an empty list and shows no
            // children.
            return new ArrayList<>();
        }
    }

    @Override
    public boolean isExpandable(Object object) {
        // Only a live bouquet with a non-null, non-empty sub bouquet list returns true; every
        // other object returns false.
        if (object instanceof LiveBouquet) {
            LiveBouquet bouquet = (LiveBouquet) object;

            if (bouquet != null && bouquet.getSubBouquets() != null && !bouquet.getSubBouquets().isEmpty())
                return true;
        } else
            return false;

        return false;
    }

    @Override
    public View getViewForObject(Object object, View convertView, ItemInfo itemInfo) {
        ViewHolder viewHolder;
        View view = null;

        // A recycled row carries its ViewHolder in its tag, so the label lookup runs only for a
        // freshly inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.template_bouquet, null);
            viewHolder.lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every object passed here is cast to BaseBouquet, so all nodes the list holds must be
        // bouquet types.
        BaseBouquet _object = (BaseBouquet) object;
        viewHolder.lblListHeader.setText(_object.getName());

        // Level 0 is the top of the tree. Rows at deeper levels also get the bouquet's original
        // index stored as the label's tag.
        if (itemInfo.getLevel() == 0) {
            viewHolder.lblListHeader.setTextColor(Color.parseColor("#3FA9F5"));
        } else {
            viewHolder.lblListHeader.setTag(_object.getOriginalIndex());
            viewHolder.lblListHeader.setTextColor(Color.WHITE);
        }

        return view;
    }


    /**
     * Returns 0 for a missing entry or a null or empty list, otherwise the list's size; for
     * example, a key mapped to three sub bouquets gives 3. Keys must match exactly those passed to
     * updateSubBouquets.
     */
    public int getChildrenCount(String parentBouquetId) {
        if (_listDataChild == null)
            return 0;
        if (_listDataChild.get(parentBouquetId) == null)
            return 0;
        if (_listDataChild.get(parentBouquetId).size() <= 0)
            return 0;

        return _listDataChild.get(parentBouquetId).size();
    }

    public class ViewHolder {
        public TextView lblListHeader;
    }
}
