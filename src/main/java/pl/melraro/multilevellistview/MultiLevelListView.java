package pl.melraro.multilevellistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list of items and, under an expanded item, its children, one level deep. Clicking an item
 * that has children expands it (collapsing the others) or collapses it; other items are reported
 * as item clicks.
 */
public class MultiLevelListView extends ListView {

	private MultiLevelListAdapter mAdapter;
	private OnMultiLevelListItemClickListener mOnItemClickListener;

	public MultiLevelListView(Context context) {
		this(context, null);
	}

	public MultiLevelListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public MultiLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickFlatItem(view, position);
			}
		});
	}

	public void setMultiLevelAdapter(MultiLevelListAdapter adapter) {
		mAdapter = adapter;
		setAdapter(adapter == null ? null : adapter.mProxy);
	}

	public MultiLevelListAdapter getMultiLevelAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(OnMultiLevelListItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void clickFlatItem(View view, int position) {
		MultiLevelListAdapter.Node node = mAdapter.mFlatItems.get(position);
		if (mAdapter.isExpandable(node.object)) {
			if (node.children == null) {
				mAdapter.extend(node);
			} else {
				mAdapter.collapse(node);
			}
			mAdapter.flatten();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onGroupItemClicked(this, view, node.object, node);
			}
		} else if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClicked(this, view, node.object, node);
		}
	}

	/**
	 * Selects child childIndex of group groupIndex as a user would: the group is expanded and
	 * reported as clicked, then the child. A group without children is itself reported as the
	 * clicked item.
	 */
	public void setSelectedItem(int groupIndex, int childIndex) {
		if (mAdapter == null || groupIndex < 0 || groupIndex >= mAdapter.getRoots().size()) {
			return;
		}
		MultiLevelListAdapter.Node group = mAdapter.getRoots().get(groupIndex);
		if (!mAdapter.isExpandable(group.object)) {
			int position = mAdapter.mFlatItems.indexOf(group);
			setSelection(position);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClicked(this, rowView(position), group.object, group);
			}
			return;
		}
		mAdapter.extend(group);
		mAdapter.flatten();
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onGroupItemClicked(this, rowView(mAdapter.mFlatItems.indexOf(group)), group.object, group);
		}
		clickChild(group, childIndex, true, null);
	}

	/**
	 * Reports a click on child childIndex of group groupIndex again, with the given row view,
	 * leaving the groups as they are.
	 */
	public void performItemClick(View view, int groupIndex, int childIndex) {
		if (mAdapter == null || groupIndex < 0 || groupIndex >= mAdapter.getRoots().size()) {
			return;
		}
		MultiLevelListAdapter.Node group = mAdapter.getRoots().get(groupIndex);
		if (group.children == null) {
			mAdapter.extend(group);
			mAdapter.flatten();
		}
		clickChild(group, childIndex, false, view);
	}

	private void clickChild(MultiLevelListAdapter.Node group, int childIndex, boolean withRowView, View view) {
		if (group.children == null || childIndex < 0 || childIndex >= group.children.size()) {
			return;
		}
		MultiLevelListAdapter.Node child = group.children.get(childIndex);
		int position = mAdapter.mFlatItems.indexOf(child);
		setSelection(position);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClicked(this, withRowView ? rowView(position) : view, child.object, child);
		}
	}

	/**
	 * The row shown at this position, or a fresh one while the list has not laid it out.
	 */
	private View rowView(int position) {
		View row = null;
		if (isAttachedToWindow() && getWidth() > 0) {
			layoutChildren();
			row = getChildAt(position - getFirstVisiblePosition());
		}
		return row != null ? row : mAdapter.mProxy.getView(position, null, this);
	}
}
