/*
 * Holds what RemoteImageDrawable instances share: the request, the placeholder, error and loaded
 * bitmaps, the source file, load progress, density and sample size. newDrawable and createDrawable
 * each build a new drawable on this state, and that drawable picks its child by loadState. The
 * copy constructor serves mutate, so a mutated drawable stops sharing.
 */
package com.zenrenex.period.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenrenex.period.net.HttpRequest;

import java.io.File;

public final class RemoteImageState extends Drawable.ConstantState {
	public int changingConfigurations;
	HttpRequest cacheKey;
	Bitmap originalBitmap;
	Bitmap errorBitmap;
	Bitmap loadedBitmap;
	protected File file; // local file
	boolean loadFromFile;
	boolean dither;
	/**
	 * 0 means not loaded, 1 loaded, 2 failed and 3 cancelled, as set by BitmapDownloaderTask and
	 * setFile.
	 */
	int loadState;
	int density;
	/**
	 * -1 means decode at full size; any other value is the target length of the longer side.
	 */
	int sampleSize;

	/**
	 * Constant answers that RemoteImageDrawable reads in getConstantState, getOpacity and
	 * isStateful.
	 */
	public static boolean isConstant() {
		return true;
	}

	public static int getUnknownOpacity() {
		return -2;
	}

	public static boolean hasStatefulContent() {
		return true;
	}

	public final RemoteImageDrawable createDrawable() {
		return new RemoteImageDrawable(this);
	}

	@Override
	public final int getChangingConfigurations() {
		return this.changingConfigurations;
	}

	@Override
	public final Drawable newDrawable() {
		return new RemoteImageDrawable(this);
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		return createDrawable();
	}

	RemoteImageState(HttpRequest cacheKey, Bitmap originalBitmap,
			Bitmap errorBitmap) {
		this.loadFromFile = false;
		this.dither = true;
		this.loadState = 0;
		this.sampleSize = -1;
		this.cacheKey = cacheKey;
		this.originalBitmap = originalBitmap;
		this.errorBitmap = errorBitmap;
	}

	/**
	 * Copies every field, so the copy starts at the same load progress and refers to the same
	 * bitmaps and file, but later field changes stay separate.
	 */
	RemoteImageState(final RemoteImageState state) {
		this.loadFromFile = false;
		this.dither = true;
		loadState = 0;
		sampleSize = -1;
		changingConfigurations = state.changingConfigurations;
		this.cacheKey = state.cacheKey;
		this.originalBitmap = state.originalBitmap;
		this.errorBitmap = state.errorBitmap;
		this.loadedBitmap = state.loadedBitmap;
		this.file = state.file;
		this.file = state.file;
		this.dither = state.dither;
		this.loadState = state.loadState;
		this.density = state.density;
		this.sampleSize = state.sampleSize;
	}
}
