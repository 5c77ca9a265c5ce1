/*
 * Shows news items as plain text rows, one title each, and puts the listening icon at the end of
 * the row whose id matches Mix12Variable.currentListenId. Items only accumulate through
 * appendData, and each call redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Mix12Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A news list whose rows show their titles; the row being read aloud carries the listening icon.
 */
public class ModMixListStyle12Adapter extends BaseAdapter {
    private final Context context;
    private final List<NewsDetailBean> items = new ArrayList<>();

    public ModMixListStyle12Adapter(Context context) {
        this.context = context;
    }

    public void appendData(List<NewsDetailBean> news) {
        items.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewsDetailBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; anything else gets a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = SizeUtils.dp2px(12);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        NewsDetailBean bean = getItem(position);
        row.setText(bean.getTitle());
        // TextUtils.equals also counts two nulls as equal.
        boolean reading = TextUtils.equals(bean.getId(), Mix12Variable.currentListenId);
        // Passing 0 removes the icon, which matters because a recycled row may still carry it from
        // an item that was read earlier.
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, reading ? R.drawable.news_detail_listening : 0, 0);
        return row;
    }
}
