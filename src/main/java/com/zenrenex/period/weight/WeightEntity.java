/*
 * A serializable holder of a year string, a mouth string and a list of entries, with plain
 * accessors and a toString that prints all three fields.
 */
package com.zenrenex.period.weight;

import java.io.Serializable;
import java.util.List;

public class WeightEntity  implements Serializable{
	
	private static final long serialVersionUID = 1L;
    
	private String year;
	
	private String mouth;
	
	/**
	 * The list is raw, so its element type is not checked, and setEntitys stores the given
	 * reference as it is.
	 */
	private List entitys;

	public final String getYear() {
		return year;
	}

	public final void setYear(String year) {
		this.year = year;
	}

	public final void setEntitys(List entitys) {
		this.entitys = entitys;
	}

	public final String getMouth() {
		return mouth;
	}

	public final void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public final List getEntitys() {
		return entitys;
	}

	@Override
	public String toString() {
		return "WeightEntity [year=" + year + ", mouth=" + mouth + ", entitys="
				+ entitys + "]";
	}
	
	

}
