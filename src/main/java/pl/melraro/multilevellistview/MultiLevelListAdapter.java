package pl.melraro.multilevellistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the objects of a MultiLevelListView: the top-level items, the children of each
 * expandable item and a row view for each. An item's children are asked for again each time it
 * expands and on notifyDataSetChanged.
 */
public abstract class MultiLevelListAdapter {

	static class Node implements ItemInfo {
		final Object object;
		final int level;
		final int idxInLevel;
		List<Node> children;

		Node(Object object, int level, int idxInLevel) {
			this.object = object;
			this.level = level;
			this.idxInLevel = idxInLevel;
		}

		@Override
		public int getLevel() {
			return level;
		}

		@Override
		public int getIdxInLevel() {
			return idxInLevel;
		}
	}

	private final List<Node> mRoots = new ArrayList<>();
	final List<Node> mFlatItems = new ArrayList<>();

	final BaseAdapter mProxy = new BaseAdapter() {
		@Override
		public int getCount() {
			return mFlatItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mFlatItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Node node = mFlatItems.get(position);
			return getViewForObject(node.object, convertView, node);
		}
	};

	protected abstract List<?> getSubObjects(Object object);

	protected abstract boolean isExpandable(Object object);

	protected abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

	public void setDataItems(List<?> dataItems) {
		mRoots.clear();
		for (int i = 0; dataItems != null && i < dataItems.size(); i++) {
			mRoots.add(new Node(dataItems.get(i), 0, i));
		}
		flatten();
	}

	/**
	 * Asks again for the children of every expanded item, then redraws the rows.
	 */
	public void notifyDataSetChanged() {
		for (Node root : mRoots) {
			if (root.children != null) {
				extend(root);
			}
		}
		flatten();
	}

	List<Node> getRoots() {
		return mRoots;
	}

	/**
	 * Expands the node alone among its siblings.
	 */
	void extend(Node node) {
		for (Node root : mRoots) {
			root.children = null;
		}
		List<?> objects = getSubObjects(node.object);
		node.children = new ArrayList<>();
		for (int i = 0; objects != null && i < objects.size(); i++) {
			node.children.add(new Node(objects.get(i), node.level + 1, i));
		}
	}

	void collapse(Node node) {
		node.children = null;
	}

	void flatten() {
		mFlatItems.clear();
		for (Node root : mRoots) {
			mFlatItems.add(root);
			if (root.children != null) {
				mFlatItems.addAll(root.children);
			}
		}
		mProxy.notifyDataSetChanged();
	}
}
