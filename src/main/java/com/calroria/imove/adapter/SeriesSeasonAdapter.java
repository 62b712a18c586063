/*
 * Backs an expandable list in which each group is a season and each child is one of its episodes.
 * Seasons come from the constructor list. Episodes arrive later, one season at a time, through
 * updateEpisodes and are looked up by the season's id, so a season without loaded episodes reports
 * no children. Group rows show the season name in bold and child rows the episode name, and each
 * reuses a recycled view when one is given.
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
import com.player.framework.api.v3.model.Episode;
import com.player.framework.api.v3.model.Season;

import java.util.HashMap;
import java.util.List;

public class SeriesSeasonAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<Season> _listDataHeader; // header titles
    // episodes keyed by season id
    private HashMap<String, List<Episode>> _listDataChild;

    public SeriesSeasonAdapter(Context context, List<Season> listDataHeader) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = new HashMap<>();
    }

    /**
     * Replaces any earlier list for the same season id. It does not notify observers, so the
     * caller must trigger a refresh before the list shows the change.
     */
    public void updateEpisodes(String seasonId, List<Episode> episodes) {
        this._listDataChild.put(seasonId, episodes);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Valid only for seasons with stored episodes. getChildrenCount reports 0 for the others,
        // so the list does not ask for their children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getId())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Episode child = (Episode) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters on the item layout's root are not
            // applied.
            convertView = infalInflater.inflate(R.layout.template_series_episod, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(child.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Episode> temp = this._listDataChild.get(this._listDataHeader.get(groupPosition).getId());
        if (temp == null) {
            return 0;
        }
        return temp.size();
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
        Season group = (Season) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.template_series_season, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(group.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
