/*
 * Plain holder of five public, mutable fields (label, value, selected flag, tag, note), all set
 * together by the constructor.
 */
package com.zenrenex.period.data;

public final class LabelItem {

	public String label;

	public String value;

	public boolean selected;

	public String tag;

	public String note;

	public LabelItem(String label, String value, boolean selected,
			String tag,String note) {
		super();
		this.label = label;
		this.value = value;
		this.selected = selected;
		this.tag = tag;
		this.note=note;
	}
}
