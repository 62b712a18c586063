/*
 * Callback for MultiLevelListView clicks, with one method for group items and one for other items,
 * each given the clicked view, the item and its ItemInfo.
 */
package pl.melraro.multilevellistview;

import android.view.View;

public interface OnMultiLevelListItemClickListener {
	void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo info);
	void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo info);
}
