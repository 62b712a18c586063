/*
 * Feeds an expandable list with live bouquets as groups and their sub bouquets as children. Groups
 * come from the header list given to the constructor. Child lists live in a map keyed by each
 * bouquet's name and are added through updateSubBouquets. A group whose name has no map entry
 * reports zero children, so expanding it shows nothing until its list is supplied.
 */
package com.calroria.imove.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.api.v3.model.SubBouquet;

import java.util.HashMap;
import java.util.List;

public class BouquetAdapter_old extends BaseExpandableListAdapter {

    private Context _context;
    private List<LiveBouquet> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<SubBouquet>> _listDataChild;

    /**
     * The header list is stored by reference, so later changes to it show up in getGroup and
     * getGroupCount.
     */
    public BouquetAdapter_old(Context context,
                              List<LiveBouquet> listDataHeader) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = new HashMap<>();
    }

    /**
     * Replaces any list already stored under the same name. It does not notify the view itself.
     */
    public void updateSubBouquets(String parentBouquetName, List<SubBouquet> subBouquets) {
        _listDataChild.put(parentBouquetName, subBouquets);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the list through the group's bouquet name, then indexes it. Positions must stay
        // below getChildrenCount: a name with no entry gives a null list and the call fails.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getName()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group; hasStableIds returns false, matching ids that
        // shift when lists change.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final SubBouquet _child = (SubBouquet) getChild(groupPosition,
                childPosition);

        // Only a new row is inflated; a recycled one is reused as is.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.template_subboquet,
                    null);
        }

        // The label is looked up on every call, because no holder is stored in the row's tag.
        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(_child.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same name-keyed lookup as getChild. A group with no updateSubBouquets call yet has no
        // entry and gives 0.
        List<SubBouquet> subBouquets = this._listDataChild.get(this._listDataHeader.get(groupPosition).getName());
        if (subBouquets == null)
            return 0;
        return subBouquets.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        LiveBouquet headerTitle = (LiveBouquet) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.template_bouquet,
                    null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // Bold is set on every bind, so recycled group rows look the same as new ones.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so clicks reach the list's child click listener.
        return true;
    }
}
