/*
 * Feeds a ListView with one row per DeviceInfo from the list given to the constructor, which it
 * reads live on every call, so changes to that same list object show once the ListView refreshes.
 * Rows are inflated once and reused through a ViewHolder kept in the row's tag, and each bind sets
 * the status icon, the device name and the channel name.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.serve.example.R;
import com.model.DeviceInfo;

import java.util.List;

/**
 * 设备列表: 在线/离线图标, 设备名, 通道名
 */
public class DevManageAdapter extends BaseAdapter {

	private List<DeviceInfo> devList;
	private LayoutInflater inflater;

	public DevManageAdapter(Context context, List<DeviceInfo> devList, ListView devListView) {
		this.devList = devList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devList.size();
	}

	@Override
	public Object getItem(int position) {
		return devList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dev_item, parent, false);
			holder = new ViewHolder();
			holder.devImage = (ImageView) convertView.findViewById(R.id.devImage);
			holder.devName = (TextView) convertView.findViewById(R.id.devName);
			holder.devChn = (TextView) convertView.findViewById(R.id.devChn);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById runs only once per
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceInfo devInfo = devList.get(position);
		holder.devImage.setImageResource(devInfo.getIsLogin() != 0 ? R.drawable.dev_online
				: R.drawable.dev_unline);
		holder.devName.setText(devInfo.getDeviceName());
		holder.devChn.setText(devInfo.getChnName());
		return convertView;
	}

	static class ViewHolder {
		ImageView devImage;
		TextView devName;
		TextView devChn;
	}
}
