/*
 * Searches live streams, VOD streams and series by name and shows the matches in a four-column
 * grid, where a click opens the screen for that item's type. onCreateView builds the search pool
 * mList from the API extractor, ordered by mSearchCat. Each text change filters mList into mResult
 * and installs a new SearchAdapter on the grid. Focus moves between the search box and the grid:
 * an editor action hides the keyboard and focuses the grid, Back on the grid returns to the box,
 * and onStart focuses the box and shows the keyboard after a short delay.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.SearchAdapter;
import com.calroria.imove.view.activity.MainActivity;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.ui.activity.BaseTvActivity;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.tvgridview.TvGridView;
import com.player.framework.ui.activity.BaseTvPlayerActivity;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {



    private EditText txtSearch;
    private SearchAdapter searchAdapter;

    /**
     * Full pool of searchable items; filled in onCreateView and read by every text change.
     */
    private ArrayList<BaseStream> mList = new ArrayList<BaseStream>();

    /**
     * Result of the latest filter; replaced, not appended to, on each keystroke.
     */
    private ArrayList<BaseStream> mResult;

    /**
     * Holds one of the SEARCH_CAT_* values. The no-argument constructor leaves it 0, which matches
     * no case in onCreateView, so mList stays empty and every search returns nothing.
     */
    private int mSearchCat;

    /**
     * Each category includes all three kinds of item; the value only decides which kind comes
     * first in mList and so first in the results.
     */
    public static final int SEARCH_CAT_LIVE=0x1;
    public static final int SEARCH_CAT_VOD=0x2;
    public static final int SEARCH_CAT_SERIES=0x3;


    public SearchFragment() {

    }

    /**
     * Chooses which kind of item leads the search results; see mSearchCat.
     */
    public SearchFragment(int searchCat) {
        mSearchCat=searchCat;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_search, container, false);
        channelGrid = mRootView.findViewById(R.id.tvGrid);
        txtSearch = mRootView.findViewById(R.id.txtSearch);

        // Four columns, against five in the VOD and series grids.
        channelGrid.setNumColumns(4);
        setupSearchEditText();

        // Handles any editor action, not only Done. Returning true consumes the action, and grid
        // focus is requested 100 ms later, after the keyboard has been asked to hide.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                hideKeyboardFrom(getContext(), txtSearch);

                // Move focus to the result grid after the keyboard is hidden
                channelGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.requestFocus();
                    }
                },100);

                return true;
            }
        });


        // onKey fires for both key down and key up, and both are consumed for Back. Back on the
        // grid therefore returns to the search box instead of reaching the activity.
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    txtSearch.requestFocus();
                    return true;
                }
                return false;
            }
        });

        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked item, whether or not it is the selected one
                Object selectedItem = adapterView.getItemAtPosition(i);

                // Guards against a position with no item before the type checks.
                if (selectedItem==null) return;

                // Live streams open ChannelsFragment inside MainActivity with the stream id. The
                // cast requires that the host activity is a MainActivity.
                if (selectedItem instanceof LiveStream) {

                    ((MainActivity) getActivity()).showFragment(new ChannelsFragment(((LiveStream) selectedItem).getId()), true);
                }
                else if(selectedItem instanceof VodStream){

                    VodStream stream = (VodStream) selectedItem;

                    MediaViewStream mediaViewStream = new MediaViewStream(stream.getId(),stream.getName(),stream.getUrl());
                    mediaViewStream.setImageUrl(stream.getPoster());
                    mediaViewStream.setWatchedSeconds(stream.getWatchedSeconds());

                    // Same launch as KidsFragment: the VOD player with exit on double Back, then
                    // an entry in VOD history.
                    TvPlayerVodActivity._newInstance(getActivity(), TvPlayerVodActivity.class,mediaViewStream,BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK);
                    DataHelper.addHistory(getActivity(), stream.getId(), "VOD_STREAM_PREFS");
                }else if(selectedItem instanceof Series) {

                    // A series opens VodContainerActivity with the Series object under the
                    // "STREAM" extra and is recorded under "SERIES_STREAM_PREFS", as
                    // SeriesFragment does.
                    Intent intent = new Intent(getActivity(), VodContainerActivity.class);

                   Series series = (Series) selectedItem;

                    intent.putExtra("STREAM", series);


                    startActivity(intent);
                    DataHelper.addHistory(getActivity(), series.getId(), "SERIES_STREAM_PREFS");
                }
            }
        });

        // The selected category's streams come first in the search list, which a view created
        // again builds anew
        mList.clear();
        switch (mSearchCat)
        {
            case SEARCH_CAT_LIVE:{

                mList.addAll(App.get().getApiExtractor().getAllLiveStreams());
                mList.addAll(App.get().getApiExtractor().getAllVodStreams());
                mList.addAll(App.get().getApiExtractor().getAllSeries());

                break;
            }

            case SEARCH_CAT_VOD:{
                mList.addAll(App.get().getApiExtractor().getAllVodStreams());
                mList.addAll(App.get().getApiExtractor().getAllLiveStreams());
                mList.addAll(App.get().getApiExtractor().getAllSeries());

                break;
            }

            case SEARCH_CAT_SERIES:{

                mList.addAll(App.get().getApiExtractor().getAllSeries());
                mList.addAll(App.get().getApiExtractor().getAllVodStreams());
                mList.addAll(App.get().getApiExtractor().getAllLiveStreams());

                break;

            }
        }


        return mRootView;
    }



    @Override
    public void onStart() {
        super.onStart();

        // Waits 200 ms after start before focusing the box and showing the keyboard.
        txtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {

                txtSearch.requestFocus();
                showKeyboard();


            }
        },200);

    }

    private void setupSearchEditText() {

        // Focus is also requested at once here, before the delayed request in onStart.
        txtSearch.requestFocus();
        //Handle Text Change
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Filters the whole pool on every keystroke, so the cost grows with the size of
                // mList.
                mResult = getAllChannelsContains(mList, charSequence.toString());

                // An empty query would match every name, because "" is contained in any string; it
                // is replaced with an empty list so a cleared box shows no results.
                if (charSequence.length() == 0) mResult = new ArrayList<>();

                // A new adapter per keystroke replaces the old one, so the grid always shows
                // exactly mResult.
                searchAdapter = new SearchAdapter(getActivity(),mResult);
                channelGrid.setAdapter(searchAdapter);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //Handle Done Action in Keyboard
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_DONE){

                    ((BaseTvActivity) getActivity()).closeKeyboard();
                    channelGrid.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Keeps the items whose names contain the keyword, ignoring case, in the input order. For
     * example, keyword "Box" becomes "box" and matches "Boxing Live" and "Jukebox" but not "Bo X".
     * A null list gives an empty result.
     */
    public  ArrayList<BaseStream> getAllChannelsContains(ArrayList<BaseStream> livestreams, String keyword){
        ArrayList<BaseStream> result = new ArrayList<>();

        keyword = keyword.toLowerCase();

        if (livestreams != null) {
            for (BaseStream c : livestreams) {
                if (c.getName().toLowerCase().contains(keyword))
                    result.add(c);
            }
        }

        return result;
    }


}
