/*
 * The three kinds of chat message that MessageEntity.render draws differently.
 */
package com.zenrenex.period.chat;

public enum MsgType {
	TEXT , IMAGE , MUSIC
}
