/*
 * Records one day's symptoms as a fixed table of built-in symptom types, each with a slot in an
 * int array, plus a list of ids of custom symptoms marked for the day. Callers pass a SymptomType.
 * Built-in ones are located in the table by value equality and read or written through their slot,
 * while custom ones report 1 when their id was added. The nested types carry the key and icon
 * resources, and built-in types fetch their display name and description by position from
 * string-array resources.
 */
package com.zenrenex.period.data;

import android.content.Context;

import com.zenrenex.period.ArrayIds;
import com.zenrenex.period.DrawableIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Symptom implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Thirty icons at positions 0 to 29; a CustomSymptomType's icon index must fall in this range,
	 * and the small-icon list below must keep the same length and order.
	 */
	public static int[] customSymptomIconList = new int[]{
		DrawableIds.customIcon0,DrawableIds.customIcon1,DrawableIds.customIcon2,DrawableIds.customIcon3,DrawableIds.customIcon4,DrawableIds.customIcon5,DrawableIds.customIcon6,DrawableIds.customIcon7,DrawableIds.customIcon8,
		DrawableIds.customIcon9,DrawableIds.customIcon10,DrawableIds.customIcon11,DrawableIds.customIcon12,DrawableIds.customIcon13,DrawableIds.customIcon14,DrawableIds.customIcon15,DrawableIds.customIcon16,DrawableIds.customIcon17,DrawableIds.customIcon18,
		DrawableIds.customIcon19,DrawableIds.customIcon20,DrawableIds.customIcon21,DrawableIds.customIcon22,DrawableIds.customIcon23,DrawableIds.customIcon24,DrawableIds.customIcon25,DrawableIds.customIcon26,DrawableIds.customIcon27,DrawableIds.customIcon28,
		DrawableIds.customIcon29
	};
	public static int[] customSymptomSmallIconList = new int[]{
		DrawableIds.customSmallIcon0,DrawableIds.customSmallIcon1,DrawableIds.customSmallIcon2,DrawableIds.customSmallIcon3,DrawableIds.customSmallIcon4,DrawableIds.customSmallIcon5,DrawableIds.customSmallIcon6,DrawableIds.customSmallIcon7,DrawableIds.customSmallIcon8,
		DrawableIds.customSmallIcon9,DrawableIds.customSmallIcon10,DrawableIds.customSmallIcon11,DrawableIds.customSmallIcon12,DrawableIds.customSmallIcon13,DrawableIds.customSmallIcon14,DrawableIds.customSmallIcon15,DrawableIds.customSmallIcon16,DrawableIds.customSmallIcon17,DrawableIds.customSmallIcon18,
		DrawableIds.customSmallIcon19,DrawableIds.customSmallIcon20,DrawableIds.customSmallIcon21,DrawableIds.customSmallIcon22,DrawableIds.customSmallIcon23,DrawableIds.customSmallIcon24,DrawableIds.customSmallIcon25,DrawableIds.customSmallIcon26,DrawableIds.customSmallIcon27,DrawableIds.customSmallIcon28,
		DrawableIds.customSmallIcon29
		};

	/**
	 * The three values are powers of two, so each has its own bit.
	 */
	public static final int HAS_SEX_NONE=1;
	public static final int HAS_SEX_CONDOM=2;
	public static final int HAS_SEX_PILL=4;

	/**
	 * Kept in its own field and as the first table entry; it has no small icon (0).
	 */
	public static InternalSymptomType hasSex =
			new InternalSymptomType(0, 2, "has_sex", DrawableIds.symptomHasSex, 0);

	/**
	 * The first constructor argument is the show index, which matches the entry's position and
	 * picks its name and description; the second is the network index. Order matters, because
	 * findInternalIndex returns the position, which is the slot in data.
	 */
	public static InternalSymptomType[] internalSymptomTypeList = {
		hasSex,
		new InternalSymptomType(1, 4, "cold", DrawableIds.symptomCold, DrawableIds.symptomColdSmall),
		new InternalSymptomType(2, 5, "dysmenorrhea", DrawableIds.symptomDysmenorrhea, DrawableIds.symptomDysmenorrheaSmall),
		new InternalSymptomType(3, 31, "cramps", DrawableIds.symptomCramps, DrawableIds.symptomCrampsSmall),
		new InternalSymptomType(4, 6, "gore", DrawableIds.symptomGore, DrawableIds.symptomGoreSmall),
		new InternalSymptomType(5, 30, "spotting_bleeding", DrawableIds.symptomSpottingBleeding, DrawableIds.symptomSpottingBleedingSmall),
		new InternalSymptomType(6, 19, "dark_blood", DrawableIds.symptomDarkBlood, DrawableIds.symptomDarkBloodSmall),
		new InternalSymptomType(7, 20, "bright_red_blood", DrawableIds.symptomBrightRedBlood, DrawableIds.symptomBrightRedBloodSmall),
		new InternalSymptomType(8, 7, "acne", DrawableIds.symptomAcne, DrawableIds.symptomAcneSmall),
		new InternalSymptomType(9, 8, "bloating", DrawableIds.symptomBloating, DrawableIds.symptomBloatingSmall),
		new InternalSymptomType(10, 9, "hands_feet_cold", DrawableIds.symptomHandsFeetCold, DrawableIds.symptomHandsFeetColdSmall),
		new InternalSymptomType(11, 10, "urination", DrawableIds.symptomUrination, DrawableIds.symptomUrinationSmall),
		new InternalSymptomType(12,11, "constipation", DrawableIds.symptomConstipation, DrawableIds.symptomConstipationSmall),
		new InternalSymptomType(13, 12, "fatigue", DrawableIds.symptomFatigue, DrawableIds.symptomFatigueSmall),
		new InternalSymptomType(14, 13, "diarrhoea", DrawableIds.symptomDiarrhoea, DrawableIds.symptomDiarrhoeaSmall),
		new InternalSymptomType(15, 14, "neckache", DrawableIds.symptomNeckache, DrawableIds.symptomNeckacheSmall),
		new InternalSymptomType(16, 15, "stomachache", DrawableIds.symptomStomachache, DrawableIds.symptomStomachacheSmall),
		new InternalSymptomType(17, 16, "low_back_pain", DrawableIds.symptomLowBackPain, DrawableIds.symptomLowBackPainSmall),
		new InternalSymptomType(18, 17, "backache", DrawableIds.symptomBackache, DrawableIds.symptomBackacheSmall),
		new InternalSymptomType(19, 18, "color_spot", DrawableIds.symptomColorSpot, DrawableIds.symptomColorSpotSmall),
		new InternalSymptomType(20, 21, "dizzy", DrawableIds.symptomDizzy, DrawableIds.symptomDizzySmall),
		new InternalSymptomType(21, 22, "headache", DrawableIds.symptomHeadache, DrawableIds.symptomHeadacheSmall),
		new InternalSymptomType(22, 23, "naupathia", DrawableIds.symptomNaupathia, DrawableIds.symptomNaupathiaSmall),
		new InternalSymptomType(23, 24, "sleepy", DrawableIds.symptomSleepy, DrawableIds.symptomSleepySmall),
		new InternalSymptomType(24, 25, "breast_tenderness", DrawableIds.symptomBreastTenderness, DrawableIds.symptomBreastTendernessSmall),
		new InternalSymptomType(25, 26, "swelling_of_the_legs_and_feet", DrawableIds.symptomSwelling, DrawableIds.symptomSwellingSmall),
		new InternalSymptomType(26, 27, "dry_eyes", DrawableIds.symptomDryEyes, DrawableIds.symptomDryEyesSmall),
		new InternalSymptomType(27, 28, "nasitis", DrawableIds.symptomNasitis, DrawableIds.symptomNasitisSmall),
		new InternalSymptomType(28, 29, "pharyngolaryngitis", DrawableIds.symptomPharyngolaryngitis, DrawableIds.symptomPharyngolaryngitisSmall),
		new InternalSymptomType(29, 32, "insomnia", DrawableIds.symptomInsomnia, DrawableIds.symptomInsomniaSmall),
	};

	private Date date;

	/**
	 * One slot per table entry, in table order, all 0 at construction.
	 */
	private int[] data = new int[internalSymptomTypeList.length];
	/**
	 * Raw list of boxed custom symptom ids; duplicates are kept and do not change what
	 * getSymptomValue returns.
	 */
	private ArrayList customSymptomValue = new ArrayList();

	public Symptom(Date d) {
		// The Date reference is stored as given, so later changes to that object show through
		// getDate.
		this.date = d;
	}
	/* 找不到时返回 0 */
	private static int findInternalIndex(SymptomType t) {
		int idx= 0;
		// The loop does not stop at a match, so with equal entries the last one would win; equals
		// compares values, so a deserialized copy of a table entry still finds its slot.
		for (int i= 0; i < internalSymptomTypeList.length; i++) {
			if (internalSymptomTypeList[i].equals(t)) {
				idx= i;
			}
		}
		return idx;
	}

	public final void setSymptomValue(SymptomType t, int v) {
		int idx;
		idx= findInternalIndex(t);
		data[idx]= v;
	}

	public final int getSymptomValue(SymptomType t) {
		int idx= 0;
		int ret = 0;
		// Built-in types read their slot, and custom types give 1 if their id was added: after
		// addCustomSymptom(7), a type with id 7 gives 1 and one with id 8 gives 0. Any other
		// subclass gives 0.
		if(t instanceof InternalSymptomType){
			idx= findInternalIndex(t);
			ret = data[idx];
		}else if(t instanceof CustomSymptomType){
			CustomSymptomType cst = (CustomSymptomType)t;
			int symptomId = cst.getSymptomId();
			// contains uses Integer.equals on the autoboxed id, so matching is by value.
			boolean hasC = customSymptomValue.contains(symptomId);
			if(hasC){
				ret = 1;
			}
		}
		return ret;
	}

	public final Date getDate() {
		return date;
	}
	
	public final void addCustomSymptom(int c){
		customSymptomValue.add(c);
	}

	/**
	 * Base for symptom types: a key plus big and small icon resource ids, with value equality over
	 * exactly these three and the concrete class.
	 */
	public static abstract class SymptomType implements Serializable {
		
		private static final long serialVersionUID = -6126510974820522740L;
		
		private String symptom;
		private int bigIconResId;
		private int smallIconResId;

		public SymptomType(String s, int b, int small) {
			symptom= s;
			bigIconResId= b;
			smallIconResId= small;
		}

		public final String getSymptomKey() {
			return symptom;
		}

		public abstract String getName(Context context);
		
		public abstract String getDescription(Context context);

		public final int getBigIconResId() {
			return bigIconResId;
		}

		public final int getSmallIconResId() {
			return smallIconResId;
		}
		
		@Override
		public int hashCode() {
			// Combines the same three fields equals checks, so equal types share a hash and work
			// as map keys.
			final int prime = 31;
			int result = 1;
			result = prime * result + bigIconResId;
			result = prime * result + smallIconResId;
			result = prime * result
					+ ((symptom == null) ? 0 : symptom.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires an exact class match, so an internal and a custom type are never equal even
			// with the same key and icons.
			if (getClass() != obj.getClass())
				return false;
			final SymptomType other = (SymptomType) obj;
			if (bigIconResId != other.bigIconResId)
				return false;
			if (smallIconResId != other.smallIconResId)
				return false;
			if (symptom == null) {
				if (other.symptom != null)
					return false;
			} else if (!symptom.equals(other.symptom))
				return false;
			return true;
		}
	}

	public static class CustomSymptomType extends SymptomType {
		private static final long serialVersionUID = 5373251649177362561L;
		/* 直接的名字 */
		private String symtpomName;
		private int symptomId;
		public CustomSymptomType(String name, int id, int symptomIconId) {
			// The key is built from the id (id 12 gives "id_12"), and both icons come from the
			// same index in the two custom icon lists.
			super("id_"+id, customSymptomIconList[symptomIconId], customSymptomSmallIconList[symptomIconId]);
			symtpomName = name;
			symptomId = id;
		}
		
		public final int getSymptomId(){
			return symptomId;
		}
		@Override
		public final String getName(Context context) {
			return symtpomName;
		}
		@Override
		public final String getDescription(Context context) {
			// Needs a non-null name, which is upper-cased with the default locale.
			return symtpomName.toUpperCase();
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			// Adds the id and name to the parent's hash, matching the extra fields equals
			// compares.
			result = prime * result + symptomId;
			result = prime * result
					+ ((symtpomName == null) ? 0 : symtpomName.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			final CustomSymptomType other = (CustomSymptomType) obj;
			if (symptomId != other.symptomId)
				return false;
			if (symtpomName == null) {
				if (other.symtpomName != null)
					return false;
			} else if (!symtpomName.equals(other.symtpomName))
				return false;
			return true;
		}
	}
	public static class InternalSymptomType extends SymptomType {
		private static final long serialVersionUID = -5868035739791553443L;

		private int networkIndex;
		private int showIndex;

		/**
		 * Show index comes first and network index second; they differ, e.g. cramps has show index
		 * 3 and network index 31.
		 */
		public InternalSymptomType(int sindex, int nindex, String s, int b, int small) {
			super(s, b, small);
			networkIndex= nindex;
			showIndex= sindex;
		}

		public final int getNetworkIndex() {
			return networkIndex;
		}

		@Override
		public final String getName(Context context) {
			// The string-array resource must have an element at showIndex, so at least 30 elements
			// for the current table.
			return context.getResources().getStringArray( ArrayIds.symptomNames)[showIndex];
		}

		@Override
		public final String getDescription(Context context) {
			return context.getResources().getStringArray(ArrayIds.symptomDescriptions)[showIndex];
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + networkIndex;
			result = prime * result + showIndex;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			final InternalSymptomType other = (InternalSymptomType) obj;
			// Two types with equal key and icons still differ if either index differs.
			if (networkIndex != other.networkIndex)
				return false;
			if (showIndex != other.showIndex)
				return false;
			return true;
		}

	}
}
