package com.zenrenex.period.data;

import java.io.Serializable;

public class BodyRecord$PictureInfo implements Serializable {
	public String pictureUrl;
	public int detailId;
	public int partIndex = 0;
	public String serverHash;

	public BodyRecord$PictureInfo(String pictureUrl, int detailId) {
		this.pictureUrl = pictureUrl;
		this.detailId = detailId;
		this.serverHash = null;
	}

	public BodyRecord$PictureInfo(String pictureUrl, int detailId, String serverHash) {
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
		BodyRecord$PictureInfo other = (BodyRecord$PictureInfo) obj;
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
