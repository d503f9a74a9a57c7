/*
 * Lists ring tones by title and shows a check image on the entry whose "name" equals
 * mCurrentRingName; each entry is a map with "name" and "title" keys. A tap stores that entry's
 * name as current and reports its position through ItemSelCallback. The adapter never calls
 * notifyDataSetChanged itself, so moving the check mark depends on whoever handles the callback.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.setting.ItemSelCallback;

import java.util.HashMap;
import java.util.List;

public class RingListAdapter extends BaseAdapter
{
	private List<HashMap<String, Object>> mRingListData;
	private LayoutInflater mInflater;
	/**
	 * Public and changed on every tap; each row's name is compared against it when the row is
	 * bound.
	 */
	public String mCurrentRingName;
	private ItemSelCallback mCallback;

	public RingListAdapter(Context context,
			List<HashMap<String, Object>> ringListData, String curRing, ItemSelCallback callback)
	{
		mRingListData = ringListData;
		mCurrentRingName = curRing;
		mCallback = callback;
		mInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return mRingListData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem and getItemId carry no data: items are read from mRingListData by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final View item;
		ViewHolder holder;
		// Rows are recycled: a new row stores its holder as the view tag, and a reused row reads
		// the holder back from it.
		if (convertView == null)
		{
			item = mInflater.inflate(R.layout.ring_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)item.findViewById(R.id.tv_title);
			holder.sel = (ImageView)item.findViewById(R.id.img_sel);
			item.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
			item = convertView;
		}
		final HashMap<String, Object> data = mRingListData.get(position);
		final String name = data.get("name").toString();
		String title = data.get("title").toString();
		holder.title.setText(title);
		if (mCurrentRingName.equals(name))
			holder.sel.setVisibility(View.VISIBLE);
		else
			holder.sel.setVisibility(View.GONE);
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The name is read again from the list by position at tap time, then saved before
				// the callback so the callback sees the new current ring.
				String name = mRingListData.get(position).get("name").toString();
				mCurrentRingName = name;
				mCallback.itemSel(position);
			}
		});
		return item;
	}

	private class ViewHolder
	{
		ImageView sel;
		TextView title;
	}
}
