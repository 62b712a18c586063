/*
 * Shows a grid of four sort options for the VOD list, preselected from the launching intent's
 * ORDER_BY and ORDER_TYPE extras. Taps only change the SortAdapter state and redraw the grid;
 * nothing is sent until OK, which returns the choice through setResult and closes. If the dialog
 * is closed any other way, no result is set and the caller keeps its previous order.
 */
package com.calroria.imove.view.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroria.imove.R;

import java.util.ArrayList;

public class VodOrderDialog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView optionsGridView;
    /**
     * Values match grid positions as SortAdapter builds them: 0 latest added, 1 year, 2 rating, 3
     * alphabetical. This matters because onItemClick stores the tapped position as the order-by
     * value.
     */
    public static final int ORDER_BY_ALPHAPET = 3;
    public static final int ORDER_BY_RATING = 2;
    public static final int ORDER_BY_YEAR = 1;
    public static final int ORDER_BY_LATEST_ADDED = 0;
    public static final int ORDER_TYPE_ASC = 4;
    public static final int ORDER_TYPE_DESC = 5;
    private TextView btnOk;
    /**
     * Request code for startActivityForResult; it has the same value, 456, as
     * LiveStreamSortDialog's code.
     */
    public final static int ORDER_ACTIVITY_RESULT_CODE = 456;

    public static void newInstance(Activity activity, int orderBy, int orderType) {
        final Intent intent = new Intent(activity, VodOrderDialog.class);
        intent.putExtra("ORDER_BY", orderBy);
        intent.putExtra("ORDER_TYPE", orderType);
        activity.startActivityForResult(intent, ORDER_ACTIVITY_RESULT_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_order);


        getWindow().getDecorView().getRootView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        optionsGridView = findViewById(R.id.optionsGridView);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        optionsGridView.setOnItemClickListener(this);
        SortAdapter adapter = new SortAdapter(this);
        optionsGridView.setAdapter(adapter);
        // Missing extras fall back to year ascending, while the adapter's own field default is
        // latest added; the extras win because updateStatus runs after construction.
        adapter.updateStatus(getIntent().getIntExtra("ORDER_BY", ORDER_BY_YEAR), getIntent().getIntExtra("ORDER_TYPE", ORDER_TYPE_ASC));
        optionsGridView.requestFocus();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortAdapter adapter = (SortAdapter) parent.getAdapter();
        // Every tap flips the direction for the tapped item: from rating ascending (2, 4), tapping
        // position 0 gives latest added descending (0, 5).
        int orderType = adapter.getOrderType() == ORDER_TYPE_ASC ? ORDER_TYPE_DESC : ORDER_TYPE_ASC;
        adapter.updateStatus(position, orderType);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        SortAdapter adapter;
        adapter = (SortAdapter) optionsGridView.getAdapter();
        if (adapter != null) {
            // Reuses the launching intent as the result, replacing its extras with the chosen
            // values.
            Intent intent = getIntent();
            intent.putExtra("ORDER_BY", adapter.getSelectedIndex());
            intent.putExtra("ORDER_TYPE", adapter.getOrderType());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Same state and drawing as the live stream adapter, but with four entries. mOrderBy is
     * compared to row positions, so it must stay within 0 to 3 for an arrow to show.
     */
    class SortAdapter extends ArrayAdapter {
        ArrayList<String> mItems;
        private int mOrderBy = ORDER_BY_LATEST_ADDED;
        private int mOrderType = ORDER_TYPE_ASC;

        public SortAdapter(Context context) {
            super(context, R.layout.item_order);
            mItems = new ArrayList<>();
            mItems.add(context.getString(R.string.order_latest_added));
            mItems.add(context.getString(R.string.order_year));
            mItems.add(context.getString(R.string.order_rating));
            mItems.add(context.getString(R.string.order_alpha));
        }

        public void updateStatus(int orderBy, int orderType) {
            mOrderBy = orderBy;
            mOrderType = orderType;
        }

        public int getOrderType() {
            return mOrderType;
        }

        public int getSelectedIndex() {
            return mOrderBy;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listItem = LayoutInflater.from(getContext()).inflate(R.layout.item_order, parent, false);

            String text = mItems.get(position);
            TextView textView = listItem.findViewById(R.id.txtOrderBy);
            textView.setText(text);
            // Only the selected row shows the arrow; a direction other than 4 or 5 leaves the icon
            // visible without setting an image.
            if (position == mOrderBy) {
                ImageView imgSort = listItem.findViewById(R.id.imgSort);
                imgSort.setVisibility(View.VISIBLE);
                if (mOrderType == ORDER_TYPE_ASC) {
                    imgSort.setImageResource(R.drawable.ic_sort_asc);
                } else if (mOrderType == ORDER_TYPE_DESC) {
                    imgSort.setImageResource(R.drawable.ic_sort_desc);
                }
            }
            // Rows are tagged with the current direction, whether they are selected or not.
            listItem.setTag(mOrderType);
            return listItem;

        }
    }
}
