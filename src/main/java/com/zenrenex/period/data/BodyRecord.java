/*
 * Holds one body record: a description, a date, a server id and a list of PictureInfo entries,
 * each tagged with a detail id. The static tables put detail ids 0 to 114 into 14 consecutive
 * rows, one per entry of detailStringResIds. findDetailPosition turns a detail id back into its
 * row and column.
 */
package com.zenrenex.period.data;

import com.zenrenex.period.ArrayIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class BodyRecord implements Serializable {
	public static int[] detailStringResIds = new int[] { ArrayIds.detailString0, ArrayIds.detailString1,
			ArrayIds.detailString2, ArrayIds.detailString3, ArrayIds.detailString4, ArrayIds.detailString5,
			ArrayIds.detailString6, ArrayIds.detailString7, ArrayIds.detailString8, ArrayIds.detailString9,
			ArrayIds.detailString10, ArrayIds.detailString11, ArrayIds.detailString12,
			ArrayIds.detailString13, };
	/**
	 * Row i lists the detail ids that belong to detailStringResIds[i]; the ids rise by one across
	 * the rows, so each id appears exactly once.
	 */
	public static int[][] detailIndex2detailId = {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, },
			{ 10, 11, 12, 13, 14, 15, 16, 17, },
			{ 18, 19, 20, 21, },
			{ 22, 23, 24, 25, 26, },
			{ 27, 28, 29, 30, 31, 32, 33, 34, },
			{ 35, 36, 37, 38, 39, },
			{ 40, 41, 42, 43, 44, 45, 46, 47, },
			{ 48, 49, 50, 51, 52, },
			{ 53, 54, 55, 56, 57, 58, 59, 60, },
			{ 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, },
			{ 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, },
			{ 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, },
			{ 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, },
			{ 107, 108, 109, 110, 111, 112, 113, 114, }, };

	private static final long serialVersionUID = -8581835492003652401L;

	private ArrayList pictureList;
	private String desc;
	private Date date;
	private int serverId;

	/**
	 * Keeps the list as given, so addPicture and removePicture also change the caller's list.
	 */
	public BodyRecord(ArrayList pictureList, String desc, Date date, int serverId) {
		this.pictureList = pictureList;
		this.desc = desc;
		this.date = date;
		this.serverId = serverId;
	}

	/**
	 * Leaves desc null and serverId zero; date is the moment of creation.
	 */
	public BodyRecord() {
		this.pictureList = new ArrayList();
		this.date = new Date();
	}

	/**
	 * Scans row by row and returns {row, column}; for example, id 12 is found in row 1 at column
	 * 2, giving {1, 2}. An id missing from the table returns {0, 0}, the same result as id 0.
	 */
	public static int[] findDetailPosition(int detailId) {
		for (int i = 0; i < detailIndex2detailId.length; i++) {
			int[] l = detailIndex2detailId[i];
			for (int j = 0; j < l.length; j++) {
				int d = l[j];
				if (d == detailId) {
					return new int[] { i, j, };
				}
			}
		}
		return new int[2];
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void addPicture(String fileUrl, int detailId) {
		pictureList.add(new BodyRecord.PictureInfo(fileUrl, detailId));
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final Date getDate() {
		return date;
	}

	/**
	 * Removes by position; an index outside the list throws IndexOutOfBoundsException.
	 */
	public final void removePicture(int index) {
		pictureList.remove(index);
	}

	public final ArrayList getPictureList() {
		return pictureList;
	}

	public final int getServerId() {
		return serverId;
	}

	/**
	 * Both constructors leave partIndex at 0. equals and hashCode compare only detailId, partIndex
	 * and pictureUrl, so two entries that differ only in serverHash are equal.
	 */
	public static class PictureInfo implements Serializable {
		public String pictureUrl;
		public int detailId;
		public int partIndex = 0;
		public String serverHash;

		public PictureInfo(String pictureUrl, int detailId) {
			this.pictureUrl = pictureUrl;
			this.detailId = detailId;
			this.serverHash = null;
		}

		public PictureInfo(String pictureUrl, int detailId, String serverHash) {
			this.pictureUrl = pictureUrl;
			this.detailId = detailId;
			this.serverHash = serverHash;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PictureInfo other = (PictureInfo) obj;
			if (detailId != other.detailId)
				return false;
			if (partIndex != other.partIndex)
				return false;
			if (pictureUrl == null) {
				if (other.pictureUrl != null)
					return false;
			} else if (!pictureUrl.equals(other.pictureUrl))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + detailId;
			result = prime * result + partIndex;
			result = prime * result + ((pictureUrl == null) ? 0 : pictureUrl.hashCode());
			return result;
		}

	}
}
