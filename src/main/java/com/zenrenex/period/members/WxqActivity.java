/*
 * Sets up the member grid screen: it fills a list of fixed items, binds the list to GridViewEx
 * through MemberAdapter, and hooks up the item click and confirm button handlers.
 */
package com.zenrenex.period.members;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedList;

public class WxqActivity extends Activity{
	MemberAdapter adapter = null;
	LinkedList items = null;
	private GridViewEx gridView = null;
	private Button confirmButton = null;
	PopupDialog popup;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.membersActivity);

		items = new LinkedList<MemberItem>();

		// Each item is added at the front, so the list ends as five users, then ADD, then DELETE.
		items.addFirst(new MemberItem( "", WxqItemType.DELETE));
		items.addFirst(new MemberItem( "", WxqItemType.ADD));
		for(int i = 0; i < 5; i ++)
			items.addFirst(new MemberItem( "张三wewewe试试", WxqItemType.USER));

		gridView = (GridViewEx)findViewById(ViewIds.memberGrid);
		adapter = new MemberAdapter(this, items);
		gridView.setAdapter( adapter );
		gridView.setOnItemClickListener(new ItemClickListener(this));
		confirmButton = (Button)findViewById(ViewIds.memberConfirm);
		// The confirm button opens the member popup.
		confirmButton.setOnClickListener(new AddClickListener(this));
	}
}
