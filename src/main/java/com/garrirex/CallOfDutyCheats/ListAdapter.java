/*
 * Builds each list row from a CheatLine by filling an icon and two text views in the given row
 * layout. It reuses recycled rows and keeps their child views in a CheatHolder tag.
 */
package com.garrirex.CallOfDutyCheats;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListAdapter extends ArrayAdapter<CheatLine>
{
	Context mContext;
	int mLayoutResourceId;
	CheatLine[] mData = null;
	
	public ListAdapter(Context context, int layoutResourceId, CheatLine[] data)
	{
		super(context, layoutResourceId, data);
		mLayoutResourceId = layoutResourceId;
		mContext = context;
		mData = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is a recycled row or null, and only a null one is inflated. The new row's
		// child views are looked up once and cached in its tag, so later reuse skips findViewById.
		View row = convertView;
		CheatHolder holder = null;
		
		if (row == null)
		{
			// The stored context must be an Activity for this cast to work.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);
			
			holder = new CheatHolder();
			holder.mIcon = (ImageView)row.findViewById(R.id.item_icon);
			holder.mTitle = (TextView)row.findViewById(R.id.item_title);
			holder.mPlatform = (TextView)row.findViewById(R.id.item_platform);
			
			row.setTag(holder);
		}
		else
		{
			holder = (CheatHolder)row.getTag();
		}
		
		// The item at this position of the list as it is shown, filtered or not.
		CheatLine curr_item = getItem(position);
		holder.mTitle.setText(curr_item.title);
		holder.mPlatform.setText(curr_item.platform);
		holder.mIcon.setImageResource(curr_item.icon);
		
		return row;
	}
	
	static class CheatHolder
	{
		ImageView mIcon;
		TextView mTitle;
		TextView mPlatform;
	}
}
