/*
 * Backs a list of spots whose rows come from the spot11_spot_item layout and show each spot's
 * title and brief. Callers replace the content with clearData followed by appendData; each call
 * redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle11.R;

import java.util.ArrayList;

/**
 * The rows of the spot list: each shows a spot's title and brief.
 */
public class ModSpotStyle11SpotListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SpotBean> spots = new ArrayList<>();

    public ModSpotStyle11SpotListAdapter(Context context, String sign) {
        this.context = context;
    }

    /**
     * Gives the same count as getCount.
     */
    public int getAdapterItemCount() {
        return spots.size();
    }

    public void clearData() {
        spots.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<SpotBean> items) {
        spots.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return spots.size();
    }

    @Override
    public Object getItem(int position) {
        return spots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id is not tied to a particular spot.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated with the list as parent for its layout params but not attached,
        // since the list adds it itself; a recycled row is simply refilled.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.spot11_spot_item, parent, false);
        SpotBean spot = spots.get(position);
        ((TextView) row.findViewById(R.id.spot11_title)).setText(spot.title);
        ((TextView) row.findViewById(R.id.spot11_brief)).setText(spot.brief);
        return row;
    }
}
