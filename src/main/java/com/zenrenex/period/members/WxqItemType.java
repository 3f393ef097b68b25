package com.zenrenex.period.members;

/**
 * Kind of a tile in the member grid.
 */
public enum WxqItemType{
	//普通用户
	USER,
	/**
	 * Tile that puts a new user at the front.
	 */
	ADD,
	//进入删除模式的按钮
	DELETE
}
