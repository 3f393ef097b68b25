/*
 * Grid entry holding a display label and a WxqItemType; the constructor also sets state to 1 and
 * extra to null.
 */
package com.zenrenex.period.members;

public final class MemberItem{
	private String label;
	private int state;
	private String extra;
	private WxqItemType type;
	public MemberItem(String label, WxqItemType type){
		this.label = label;
		this.state = 1;
		this.extra = null;
		this.type = type;
	}
	public WxqItemType getType(){
		return type;
	}
	public String getLabel(){
		return label;
	}
}
