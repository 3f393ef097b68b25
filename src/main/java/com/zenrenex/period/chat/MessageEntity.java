/*
 * Holds one chat message (its type, image load state, times, direction and styled content) and
 * draws it into a TextView. render picks by MsgType. Text is shown as is. Images come from
 * ImageCache when the message is an upload or already loaded, otherwise from a loading or failure
 * placeholder. Music gets a received or sent icon. Because the SpannableString is transient, a
 * serialized copy carries its text only through serializableContent, which callers set and read
 * separately.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.zenrenex.period.DrawableIds;

import java.io.Serializable;

public class MessageEntity implements Serializable {

	private MsgType msgType;
	private LoadState loadState;
	private String getTime;
	private String sendTime;
	private boolean isFromMsg;
	/**
	 * Transient: after deserialization this is null until setContent is called.
	 */
	private transient SpannableString content;
	private String serializableContent;	//序列化需要
	private int feedbackType;
	private String other;
	private boolean isUpload;

	/**
	 * serialVersionUID:序列化版本号.
	 */
	private static final long serialVersionUID = 1L;
	
	public MessageEntity(MsgType msgType, LoadState loadState, String getTime,
			String sendTime, boolean isFromMsg, String content, String other, boolean isUpload) {
		this.msgType = msgType;
		this.loadState = loadState;
		this.getTime = getTime;
		this.sendTime = sendTime;
		this.isFromMsg = isFromMsg;
		this.content = new SpannableString(content);
		this.other = other;
		this.isUpload = isUpload;
	}
	
	public final String getSerializableContent() {
		return serializableContent;
	}
	
	public final void render(Context context, ImageCache imageCache, TextView textView) {
		// The view's tag must hold a MessageEntity or the cast throws; its content is shown first,
		// then each case below replaces it with this entity's content.
		MessageEntity entity = (MessageEntity) textView.getTag();
		textView.setText(entity.content);		
		switch(msgType){
			case TEXT:		
				textView.setText(content);
				break;
			case IMAGE:
			{	
				Drawable drawable = null;
				// Uploads and loaded images both ask the cache; a null bitmap drops through to the
				// loading placeholder below.
				if(isUpload || LoadState.SUCCESS == loadState) {
					Bitmap bitmap = imageCache.loadBitmap(textView, MessageEntity.this, new ImageSpanCallback(MessageEntity.this));
					if (bitmap != null) {
						drawable = new BitmapDrawable(bitmap);
			        	// Bounds use the bitmap's own pixel size, and break leaves the switch so
			        	// the 100x100 placeholder sizing is skipped.
			        	drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			        	// The span covers the whole text, so the image is drawn in place of all of
			        	// it.
			        	content.setSpan(new ImageSpan(drawable), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			        	textView.setText(content);	
						break;
					}
					drawable = context.getResources().getDrawable(DrawableIds.imageLoading);
				} else if(LoadState.FAIL == loadState) {
					drawable = context.getResources().getDrawable(DrawableIds.imageLoadFail);
				} else {
					drawable = context.getResources().getDrawable(DrawableIds.imageLoading);
				}
				// Placeholders, whether loading or failed, are drawn at a fixed 100 by 100 pixels.
				drawable.setBounds(0, 0, 100, 100);
				content.setSpan(new ImageSpan(drawable), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textView.setText(content);
			}
			break;
			case MUSIC:
			{
				Drawable drawable = null;
				// isFromMsg selects the received icon; otherwise the sent icon is used.
				if(isFromMsg) {
					drawable = context.getResources().getDrawable(DrawableIds.musicReceived);
				} else {
					drawable = context.getResources().getDrawable(DrawableIds.musicSent);
				}
				// The music icon is 25 by 25 pixels and centred; this gravity stays on the
				// TextView after rendering.
				drawable.setBounds(0, 0, 25, 25);
				content.setSpan(new ImageSpan(drawable), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				textView.setText(content);
			}
			break;
		}
	}

	public final void setContent(SpannableString content) {
		this.content = content;
	}

	public final void setLoadState(LoadState loadState) {
		this.loadState = loadState;
	}

	public final void setSerializableContent(String serializableContent) {
		this.serializableContent = serializableContent;
	}

	public final void setOther(String other) {
		this.other = other;
	}

	public final boolean isUpload() {
		return isUpload;
	}

	public final String getOther() {
		return other;
	}

	public final LoadState getLoadState() {
		return loadState;
	}

	/**
	 * True only for FAIL; LOADING and SUCCESS both give false.
	 */
	public final boolean isFailed() {
		return loadState == LoadState.FAIL;
	}

	public final MsgType getMsgType() {
		return msgType;
	}

	public final String getSendTime() {
		return sendTime;
	}

	public final boolean isFromMsg() {
		return isFromMsg;
	}

	public final SpannableString getContent() {
		return content;
	}	
}
