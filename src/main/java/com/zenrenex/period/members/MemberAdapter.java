/*
 * Adapter that draws the member grid from a shared LinkedList of MemberItem, showing each cell's
 * icon, name and delete-mode marker. Cells are recycled through MemberViewHolder tags, and
 * deleteMode, set from outside, decides which icons show.
 */
package com.zenrenex.period.members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import java.util.LinkedList;

public final class MemberAdapter extends BaseAdapter{
	private Context context;
	private LinkedList items;

	/**
	 * Set to true by ItemClickListener when the DELETE cell is tapped.
	 */
	public boolean deleteMode = false;

	public MemberAdapter(Context context, LinkedList list){
		this.context = context;
		// The list is kept by reference, so items the activity adds appear after
		// notifyDataSetChanged.
		this.items = list;

	}

	@Override
	public int getCount(){
		return items.size();
	}
	@Override
	public Object getItem(int position){
		return items.get(position);
	}
	@Override
	public long getItemId(int position){
		return position;
	}

	//表示一位成员的view
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		MemberItem item = (MemberItem) items.get(position);
		MemberViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(LayoutIds.memberGridItem, null);
			holder = new MemberViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(ViewIds.memberAvatar);
			holder.actionIcon = (ImageView) convertView.findViewById(ViewIds.memberAction);
			holder.nameText = (TextView) convertView.findViewById(ViewIds.memberName);
			convertView.setTag(holder);
		} else {
            holder = (MemberViewHolder) convertView.getTag();
		}
		// Visibility is reset first because a recycled cell keeps whatever the previous item set.
		holder.avatar.setVisibility(View.GONE);
		holder.actionIcon.setVisibility(View.VISIBLE);
		switch(item.getType()){
		case USER:
			holder.actionIcon.setImageResource(DrawableIds.memberIcon);
			// In delete mode a user cell also shows the avatar view, while the add and delete
			// cells hide their icons.
			holder.avatar.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
			break;
		case ADD:
			holder.actionIcon.setImageResource(DrawableIds.memberAdd);
			holder.actionIcon.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
			break;
		case DELETE:
			holder.actionIcon.setImageResource(DrawableIds.memberDelete);
			holder.actionIcon.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
			break;
		}
		holder.nameText.setText(item.getLabel());
		return convertView;
	}
}
