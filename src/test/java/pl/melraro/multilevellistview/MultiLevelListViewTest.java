/*
 * Robolectric tests for a two-level list. The adapter's groups A, B and C get children from
 * getSubObjects, and every row is built as a fresh TextView. The tests find rows by their text and
 * click them through performItemClick, or select by group and child index. They then compare the
 * visible rows and a log of callbacks written as kind, item, level and index in level. setUp
 * builds a new list and adapter wiring before each test; hideB2 is the only switch the tests flip.
 */
package pl.melraro.multilevellistview;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultiLevelListViewTest {

    /**
     * Each entry reads "group X level/idx" or "item X level/idx", plus " without row" when the
     * callback got a null view.
     */
    private final List<String> clicks = new ArrayList<>();
    private MultiLevelListView list;
    /**
     * getSubObjects reads this flag each time it is called, so setting it only changes B's
     * children when the list asks again, as after notifyDataSetChanged.
     */
    private boolean hideB2;

    /** Groups "A" and "B" with children "A1, A2" and "B1, B2"; "C" has none. */
    private final MultiLevelListAdapter adapter = new MultiLevelListAdapter() {
        @Override
        protected List<?> getSubObjects(Object object) {
            List<String> children = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                if (!(hideB2 && object.equals("B") && i == 2)) children.add(object + "" + i);
            }
            return children;
        }

        @Override
        protected boolean isExpandable(Object object) {
            // C is the only object that is not expandable, so a click on it goes to onItemClicked,
            // not onGroupItemClicked.
            return !object.equals("C");
        }

        @Override
        protected View getViewForObject(Object object, View convertView, ItemInfo itemInfo) {
            // convertView is ignored and a new row is built on every call, so rows() can ask for
            // any position in any order.
            TextView row = new TextView(RuntimeEnvironment.getApplication());
            row.setText(object.toString());
            return row;
        }
    };

    @Before
    public void setUp() {
        list = new MultiLevelListView(RuntimeEnvironment.getApplication());
        list.setMultiLevelAdapter(adapter);
        adapter.setDataItems(List.of("A", "B", "C"));
        list.setOnItemClickListener(new OnMultiLevelListItemClickListener() {
            @Override
            public void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo info) {
                clicks.add("group " + item + " " + info.getLevel() + "/" + info.getIdxInLevel());
            }

            @Override
            public void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo info) {
                clicks.add("item " + item + " " + info.getLevel() + "/" + info.getIdxInLevel() + (view == null ? " without row" : ""));
            }
        });
    }

    /**
     * The list's adapter holds the flattened rows, so this lists the groups with the children of
     * any open group between them.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private void click(String row) {
        // indexOf gives -1 for a row not shown, so the row must be visible before it is clicked.
        int position = rows().indexOf(row);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, (long) position);
    }

    @Test
    public void aGroupExpandsAloneAndCollapsesOnASecondClick() {
        click("A");
        assertEquals(List.of("A", "A1", "A2", "B", "C"), rows());
        // Opening B is expected to close A, so only one group is open at a time.
        click("B");
        assertEquals(List.of("A", "B", "B1", "B2", "C"), rows());
        click("B");
        assertEquals(List.of("A", "B", "C"), rows());
        click("C");
        // B's two clicks each report a group click. C, which has no children, is reported as an
        // item at level 0, index 2.
        assertEquals(List.of("group A 0/0", "group B 0/1", "group B 0/1", "item C 0/2"), clicks);
    }

    @Test
    public void selectingAnItemClicksItsGroupThenItAndARepeatedClickKeepsTheGroupOpen() {
        // Group 1 is B and child 1 is B2. Selecting it opens B and reports the group click before
        // the item click.
        list.setSelectedItem(1, 1);
        assertEquals(List.of("group B 0/1", "item B2 1/1"), clicks);
        // Position 1 is now B1. The null view is passed on to the listener, which logs it as
        // without row.
        list.performItemClick(null, 1, 0);
        assertEquals("item B1 1/0 without row", clicks.get(2));
        // Clicking a child leaves its group open.
        assertEquals(List.of("A", "B", "B1", "B2", "C"), rows());
        list.setSelectedItem(2, 0);
        assertEquals("item C 0/2", clicks.get(3));
    }

    @Test
    public void notifyDataSetChangedAsksTheExpandedGroupForItsChildrenAgain() {
        list.setSelectedItem(1, 0);
        hideB2 = true;
        // B is still open, so it is asked for its children again and now has only B1.
        adapter.notifyDataSetChanged();
        assertEquals(List.of("A", "B", "B1", "C"), rows());
        clicks.clear();
        // B has one child, so index 5 is out of range; only the group click is reported, and no
        // item click.
        list.setSelectedItem(1, 5);
        assertEquals(List.of("group B 0/1"), clicks);
    }
}
