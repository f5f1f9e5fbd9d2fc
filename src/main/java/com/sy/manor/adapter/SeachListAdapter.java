/*
 * Shows search-history strings one per row from the list passed in, read live on each call; rows
 * are inflated once and reused through a ViewHolder kept in the row's tag.
 */
package com.sy.manor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.manor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表
 */
public class SeachListAdapter extends BaseAdapter {

    private List<String> mList = new ArrayList<>();

    public SeachListAdapter(List<String> list) {
        // The given list is kept, not copied, so later changes to it show after a refresh.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.seach_history_item, null);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.seach_history_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding happens on both new and recycled rows, so a reused row never keeps an old
        // entry's text.
        viewHolder.mTextView.setText(mList.get(position));
        return convertView;
    }

    private static class ViewHolder {

        TextView mTextView;
    }
}
