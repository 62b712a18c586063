/*
 * Shows VOD streams as RecyclerView tiles that carry only a poster, and forwards clicks to an
 * AdapterView.OnItemClickListener so handlers written for list views can take them.
 * onBindViewHolder loads each poster through Picasso from a URL joined by its own fixImagePath,
 * with the default poster as placeholder and error image. getItemCount expects the stream list to
 * be non-null.
 */
package com.calroria.imove.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.VodStream;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This custom adapter provide item ViewHolder
 */
public class VodCategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<VodStream> mStreams;
    private AdapterView.OnItemClickListener mListener;

    /**
     * Keeps the tile root for click handling, along with its poster view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View mParent;
        private ImageView imgPoster;

        public ViewHolder(View parent) {
            super(parent);
            mParent = parent;
            imgPoster = parent.findViewById(R.id.imgPoster);
        }
    }

    public VodCategoryAdapter(ArrayList<VodStream> streams, AdapterView.OnItemClickListener listener) {
        mStreams = streams;
        mListener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        v = inflater.inflate(R.layout.template_vod,null);
        // Both focus flags let a tile take focus from D-pad keys as well as in touch mode.
        v.setFocusable (true);
        v.setFocusableInTouchMode (true);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder holder = (ViewHolder) holder1;

        final VodStream stream = mStreams.get(position);
        String url = "https://media.example:2053/api/";

        Picasso.get()
                .load(fixImagePath(url, stream.getPoster()))
                .placeholder(R.drawable.default_poster)
                .error(R.drawable.default_poster)
                .noFade()
                .into(holder.imgPoster);

        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // There is no AdapterView here, so null is passed as the parent, and the
                    // position captured at bind time is passed as both position and id.
                    mListener.onItemClick(null, holder.mParent, position, position);
                }
            }
        });
    }

    public int getItemCount() {
        return mStreams.size();
    }

    /**
     * Adds a slash to the base when it is missing, returns paths starting with "http" unchanged,
     * and gives "" for a null relative path.
     */
    public final String fixImagePath(String basePath, String relativePath) {
        if (relativePath == null) return "";
        String url = basePath;
        String path = relativePath;
        if (url != null) {
            if (url.endsWith("/") == false) {
                url = url + "/";
            }
        }
        if (path.startsWith("http")) {
            return path;
        }
        return url + path;
    }
}
