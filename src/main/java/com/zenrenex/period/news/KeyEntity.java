/*
 * Serializable pair of a tag-class title and its list of tags; NewsActivity draws each one as a
 * titled grid with a toggle button.
 */
package com.zenrenex.period.news;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String tagClass = null;
	
	private ArrayList tags = null;
	
	public KeyEntity(String tagClass, ArrayList tags) {
		this.tagClass = tagClass;
		this.tags = tags;
	}
	
	public final String getTagClass() {
		return tagClass;
	}
	
	public final ArrayList getTags() {
		return tags;
	}
}
