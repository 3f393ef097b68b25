/*
 * Shows a remote or local image as a Drawable. A placeholder is drawn until a bitmap is decoded
 * from a file or downloaded; then a BitmapDrawable takes its place and fades in. Everything
 * drawables may share lives in a RemoteImageState, and createFromUrl keeps those states in a
 * static map keyed by HttpRequest, so a matching lookup builds a new drawable on the existing
 * state. Loading starts in one of three ways: setFile decodes an existing file synchronously, or
 * startDownload or the first draw runs a BitmapDownloaderTask that calls back into notifyLoaded or
 * notifyFailed. Bounds, level, state, alpha and drawing are forwarded to the current child, and
 * this object acts as that child's Callback.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;

import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.util.StorageDirs;
import com.zenrenex.period.util.WeakValueHashMap;

import java.io.File;
import java.io.IOException;

public final class RemoteImageDrawable extends Drawable implements Drawable.Callback {
	/**
	 * Shared 1x1 bitmaps that the factory methods use as placeholder and error image when given
	 * none.
	 */
	private static Bitmap placeholderBitmap;

	static {
		RemoteImageDrawable.placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		RemoteImageDrawable.errorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		RemoteImageDrawable.drawableCache = new WeakValueHashMap();
	}

	/**
	 * Shared with other drawables made from the same state until mutate gives this drawable a
	 * copy.
	 */
	RemoteImageState state;
	ColorFilter colorFilter;
	int alpha;
	boolean mutated;
	/**
	 * The child that is actually drawn: the placeholder, the loaded bitmap or the error image.
	 */
	Drawable currentDrawable;
	BitmapShader shader;
	private DrawableListener listener;
	private static WeakValueHashMap drawableCache;
	private float cornerRadius;
	private Paint paint;
	private boolean roundCorners;
	private static Bitmap errorBitmap;
	private boolean animate;

	private boolean animating;
	private long animationStartTime;
	private int animationDuration;
	private AccelerateDecelerateInterpolator interpolator;
	
	/**
	 * Set once a load has started or a bitmap is in place. draw and startDownload start a task
	 * only while it is false, and the downloader swaps in its bitmap only while it is true.
	 */
	boolean downloading;
	/**
	 * Request used for the download; null for drawables made by createFromFile, which can then
	 * only decode their file.
	 */
	HttpRequest cacheKey;
	
	/**
	 * Rebuilds a drawable from a shared state and picks the child by loadState. 0 (never loaded)
	 * and 3 (cancelled) show originalBitmap. 1 shows the loaded bitmap and sets downloading so
	 * that no second load starts. 2 shows the error bitmap.
	 */
	RemoteImageDrawable(RemoteImageState state) {
        this.downloading = false;
        this.animate = true;
        this.animating = false;
        this.animationStartTime = -1L;
        this.animationDuration = 150;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.alpha = 255;
        this.shader = null;
        this.state = state;
        switch (this.state.loadState) {
            case 0: {
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(state.originalBitmap);
                bitmapDrawable.setTargetDensity(this.state.density);
                this.currentDrawable = bitmapDrawable;
                this.downloading = false;
                break;
            }
            case 1: {
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(state.loadedBitmap);
                bitmapDrawable.setTargetDensity(this.state.density);
                this.currentDrawable = bitmapDrawable;
                this.downloading = true;
                break;
            }
            case 2: {
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(state.errorBitmap);
                bitmapDrawable.setTargetDensity(this.state.density);
                this.currentDrawable = bitmapDrawable;
                this.downloading = false;
                break;
            }
            case 3: {
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(state.originalBitmap);
                bitmapDrawable.setTargetDensity(this.state.density);
                this.currentDrawable = bitmapDrawable;
                this.downloading = false;
                break;
            }
        }
        this.shader = null;
        this.cacheKey = this.state.cacheKey;
        this.currentDrawable.setCallback(this);
    }
    
    private RemoteImageDrawable(final Context context) {
        this(null, RemoteImageDrawable.placeholderBitmap, RemoteImageDrawable.errorBitmap, context);
    }

    /**
     * placeholder is shown until the load ends, and error is the image shown on failure. Density
     * comes from the context so both are scaled for this screen.
     */
    private RemoteImageDrawable(final HttpRequest cacheKey, final Bitmap placeholder, final Bitmap error, final Context context) {
        this.downloading = false;
        this.animate = true;
        this.animating = false;
        this.animationStartTime = -1L;
        this.animationDuration = 150;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.alpha = 255;
        this.shader = null;
        this.cacheKey = cacheKey;
        this.state = new RemoteImageState(cacheKey, placeholder, error);
        // densityDpi is stored in the state so that drawables created from it later scale their
        // bitmaps the same way.
        this.state.density = context.getResources().getDisplayMetrics().densityDpi;
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(placeholder);
        bitmapDrawable.setTargetDensity(this.state.density);
        this.currentDrawable = bitmapDrawable;
        this.shader = null;
        this.roundCorners = false;
    }
	
    /**
     * Rotates about the center by degrees. The source bitmap is recycled only when a new one was
     * made. On degrees == 0, null or OutOfMemoryError, the input comes back unrotated.
     */
    private static Bitmap rotateBitmap(final Bitmap bitmap, final int degrees) {
        if (degrees != 0 && bitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.setRotate((float)degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            try {
                final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != rotated) {
                    bitmap.recycle();
                    return rotated;
                }
            }
            catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            }
        }
        return bitmap;
    }

	/**
	 * setSampleSize must come before setFile, because setFile may decode the file at once using
	 * the sample size.
	 */
	public static final RemoteImageDrawable createFromFile(final Context context, final File file, final int sampleSize) {
        final RemoteImageDrawable remoteImageDrawable = new RemoteImageDrawable(context);
        remoteImageDrawable.setSampleSize(sampleSize);
        remoteImageDrawable.setFile(file);
        return remoteImageDrawable;
    }
    
    /**
     * Returns the shared drawable from createFromUrl when its sample size already matches.
     * Otherwise it builds a separate drawable, with its own state and not put in the map, that
     * decodes the same cache file at the requested size. createFromUrl creates entries with
     * sampleSize -1, so a new URL requested at size 200 takes this path.
     */
    public static final RemoteImageDrawable createScaled(final Context context, final String url, final int sampleSize) {
        final RemoteImageDrawable fromUrl = createFromUrl(context, url, RemoteImageDrawable.placeholderBitmap, RemoteImageDrawable.errorBitmap);
        if (fromUrl.state.sampleSize != sampleSize) {
            final HttpRequest httpRequest = new HttpRequest().setUrl(url);
            final RemoteImageDrawable remoteImageDrawable = new RemoteImageDrawable(httpRequest, RemoteImageDrawable.placeholderBitmap, RemoteImageDrawable.errorBitmap, context);
            final File cacheFile = StorageDirs.getCacheFile("imageCache", httpRequest.getCacheName());
            remoteImageDrawable.setSampleSize(sampleSize);
            remoteImageDrawable.setFile(cacheFile);
            return remoteImageDrawable;
        }
        return fromUrl;
    }
    
	public static final RemoteImageDrawable createFromUrl(final Context context, final String url, final Bitmap placeholder, final Bitmap error) {
        final HttpRequest httpRequest = new HttpRequest().setUrl(url);
        // A newly built HttpRequest is the lookup key, so a hit depends on how HttpRequest
        // compares. A hit gives a new drawable on the cached state, sharing its loadState and
        // loaded bitmap.
        final RemoteImageState remoteImageState = (RemoteImageState)RemoteImageDrawable.drawableCache.get(httpRequest);
        if (remoteImageState != null) {
            context.getResources();
            return remoteImageState.createDrawable();
        }
        final RemoteImageDrawable remoteImageDrawable = new RemoteImageDrawable(httpRequest, placeholder, error, context);
        // Decodes an already cached download at once if the file is not empty; otherwise the first
        // draw downloads it.
        remoteImageDrawable.setFile(StorageDirs.getCacheFile("imageCache", httpRequest.getCacheName()));
        // The state object itself goes into the map, so a load finishing on this drawable updates
        // what later hits see.
        RemoteImageDrawable.drawableCache.put(httpRequest, remoteImageDrawable.getConstantState());
        return remoteImageDrawable;
    }
	
	private void setSampleSize(final int sampleSize) {
        this.state.sampleSize = sampleSize;
    }

    /**
     * Marks the file as the downloader's first source. File.length() is 0 for a missing file, so a
     * missing or empty file, or a drawable that is already loading or loaded, skips the decode
     * here. On a successful decode, the new child takes the old bounds, the old child is detached,
     * listeners are told, the fade starts, and downloading is set so that draw starts no download.
     */
    private void setFile(final File file) {
        this.state.loadFromFile = true;
        this.state.file = file;
        if (!this.downloading && file.length() > 0L) {
            final Bitmap decoded = this.decodeFile(file);
            if (decoded != null) {
                final Drawable oldDrawable = this.currentDrawable;
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(decoded);
                bitmapDrawable.setTargetDensity(this.state.density);
                this.currentDrawable = bitmapDrawable;
                this.shader = null;
                this.currentDrawable.setCallback(this);
                this.currentDrawable.setBounds(oldDrawable.getBounds());
                oldDrawable.setCallback(null);
                this.notifyLoaded(this);
                this.state.loadedBitmap = decoded;
                this.state.loadState = 1;
                this.downloading = true;
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded. With a sample size set, the
     * bounds are read first without decoding pixels, and the longer side divided by sampleSize
     * becomes inSampleSize. Example: a 4000x3000 image with sampleSize 1000 gives inSampleSize 4,
     * so about 1000x750 is decoded. A sampleSize of -1 decodes at full size.
     */
    protected final Bitmap decodeFile(final File file) {
        int rotateDegrees = 0;
        Bitmap bitmap;
        if (!file.exists()) {
            bitmap = null;
        }
        else {
            if (this.state.sampleSize != -1) {
                final int sampleSize = this.state.sampleSize;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth > options.outHeight) {
                    options.inSampleSize = options.outWidth / sampleSize;
                }
                else {
                    options.inSampleSize = options.outHeight / sampleSize;
                }
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
            else {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            // Missing EXIF data reads as orientation 1, which leaves rotateDegrees at 0. An
            // IOException leaves the bitmap as decoded.
            try {
                // turn the image upright according to its EXIF orientation
                final ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                switch (exifInterface.getAttributeInt("Orientation", 1)) {
                    case 3: {
                        rotateDegrees = 180;
                        break;
                    }
                    case 6: {
                        rotateDegrees = 90;
                        break;
                    }
                    case 8: {
                        rotateDegrees = 270;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                bitmap = rotateBitmap(bitmap, rotateDegrees);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

	/**
	 * The radius is 10 pixels, not dp, and only draw reads it.
	 */
	public final void enableRoundCorners() {
        this.roundCorners = true;
        this.cornerRadius = 10.0f;
        (this.paint = new Paint()).setAntiAlias(true);
    }

    /**
     * Calls the listener first, then sets the fade flag, then repaints so the next draw starts the
     * fade.
     */
    protected final void notifyLoaded(final RemoteImageDrawable remoteImageDrawable) {
        if (this.listener != null) {
            this.listener.onLoaded(remoteImageDrawable);
        }
        if (this.animate) {
            this.animating = true;
        }
        this.invalidateSelf();
    }
	
	public final void setListener(final DrawableListener listener) {
        this.listener = listener;
    }
	
	/**
	 * Starts the fade and repaints, like the other notify methods;
	 * BitmapDownloaderTask.onCancelled calls it.
	 */
	protected final void notifyStateChanged() {
        if (this.listener != null) {
            final DrawableListener listener = this.listener;
        }
        if (this.animate) {
            this.animating = true;
        }
        this.invalidateSelf();
    }

    protected final void notifyFailed(final RemoteImageDrawable remoteImageDrawable) {
        if (this.listener != null) {
            this.listener.onFailed(remoteImageDrawable);
        }
        if (this.animate) {
            this.animating = true;
        }
        this.invalidateSelf();
    }
    
    /**
     * Once downloading is true, neither this method nor draw starts another task, so each drawable
     * runs at most one.
     */
    public final void startDownload() {
        if (!this.downloading) {
            Log.d("URLDrawable", "startDownload");
            this.downloading = true;
            new BitmapDownloaderTask(this).execute(new Void[0]);
        }
    }
	
	/**
	 * Returns null only when the child is not a BitmapDrawable.
	 */
	public final Bitmap getCurrentBitmap() {
        if (this.currentDrawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)this.currentDrawable).getBitmap();
        }
        return null;
    }

	/**
	 * Fade-in: once animating, alpha follows the interpolator over animationDuration ms, counted
	 * from the first frame drawn. Example: at 75 ms, progress = 0.5, the interpolator gives 0.5 and alpha
	 * is 127.
	 */
	@Override
	public final void draw(final Canvas canvas) {
        if (this.currentDrawable != null) {
            final int save = canvas.save();
            int alpha = 255;
            if (this.animate && this.animating) {
                final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                if (this.animationStartTime == -1L) {
                    this.animationStartTime = currentAnimationTimeMillis;
                }
                final float progress = (float) (currentAnimationTimeMillis - this.animationStartTime) / this.animationDuration;
                // invalidateSelf within the fade requests the next frame. The first frame with
                // progress past 1 ends the fade and draws at 255.
                if (progress >= 0.0f && progress <= 1.0f) {
                    alpha = Math.min((int)(255.0f * this.interpolator.getInterpolation(progress)), 255);
                    this.invalidateSelf();
                }
                else {
                    this.animating = false;
                }
            }
            // With round corners, a BitmapShader of the child's bitmap is painted through paint as
            // a rounded rect over the bounds instead of drawing the child.
            if (this.currentDrawable instanceof BitmapDrawable && this.roundCorners) {
                if (this.shader == null) {
                    final Bitmap bitmap = ((BitmapDrawable)this.currentDrawable).getBitmap();
                    this.paint.setAlpha(alpha);
                    this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }
                canvas.drawRoundRect(new RectF(this.getBounds()), this.cornerRadius, this.cornerRadius, this.paint);
            }
            else {
                this.currentDrawable.setAlpha(alpha);
                this.currentDrawable.draw(canvas);
            }
            canvas.restoreToCount(save);
        }
        // The first draw starts the load when none has started, even if there is no child.
        if (!this.downloading) {
            this.downloading = true;
            new BitmapDownloaderTask(this).execute(new Void[0]);
        }
    }

	@Override
	public final int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.state.changingConfigurations;
    }

    @Override
    public final ConstantState getConstantState() {
        final RemoteImageState state = this.state;
        RemoteImageState.isConstant();

        this.state.changingConfigurations = super.getChangingConfigurations();
        return this.state;
    }

    @Override
    public final Drawable getCurrent() {
        return this.currentDrawable;
    }

    @Override
    public final int getIntrinsicHeight() {
        if (this.currentDrawable != null) {
            return this.currentDrawable.getIntrinsicHeight();
        }
        return -1;
    }

    @Override
    public final int getIntrinsicWidth() {
        if (this.currentDrawable != null) {
            return this.currentDrawable.getIntrinsicWidth();
        }
        return -1;
    }

    @Override
    public final int getMinimumHeight() {
        if (this.currentDrawable != null) {
            return this.currentDrawable.getMinimumHeight();
        }
        return 0;
    }

    @Override
    public final int getMinimumWidth() {
        if (this.currentDrawable != null) {
            return this.currentDrawable.getMinimumWidth();
        }
        return 0;
    }

    @Override
    public final int getOpacity() {
        int opacity;
        if (this.currentDrawable != null && this.currentDrawable.isVisible()) {
            final RemoteImageState state = this.state;
            opacity = RemoteImageState.getUnknownOpacity();
        }
        else {
            opacity = -2;
        }
        return opacity;
    }

    @Override
    public final boolean getPadding(final Rect rect) {
        if (this.currentDrawable != null) {
            return this.currentDrawable.getPadding(rect);
        }
        return super.getPadding(rect);
    }

    @Override
    public final void invalidateDrawable(final Drawable drawable) {
        this.invalidateSelf();
    }

    @Override
    public final boolean isStateful() {
        final RemoteImageState state = this.state;
        return RemoteImageState.hasStatefulContent();
    }

    @Override
    public final Drawable mutate() {
        // Gives this drawable its own copy of the state on the first call only, so later changes
        // to dither, loadState or the loaded bitmap no longer reach other drawables. mutated also
        // makes the downloader mutate the child it installs.
        if (!this.mutated && super.mutate() == this) {
            this.state = new RemoteImageState(this.state);
            this.mutated = true;
        }
        return this;
    }

    @Override
    protected final void onBoundsChange(final Rect bounds) {
        if (this.currentDrawable != null) {
            this.currentDrawable.setBounds(bounds);
        }
    }

    @Override
    protected final boolean onLevelChange(final int level) {
        return this.currentDrawable != null && this.currentDrawable.setLevel(level);
    }

    @Override
    protected final boolean onStateChange(final int[] state) {
        return this.currentDrawable != null && this.currentDrawable.setState(state);
    }

    @Override
    public final void scheduleDrawable(final Drawable drawable, final Runnable runnable, final long when) {
        this.scheduleSelf(runnable, when);
    }

    @Override
    public final void setAlpha(final int alpha) {
        // The value is kept for the child the downloader installs later, as well as applied to the
        // current child now.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            if (this.currentDrawable != null) {
                this.currentDrawable.setAlpha(alpha);
            }
        }
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        if (this.colorFilter != colorFilter) {
            this.colorFilter = colorFilter;
            if (this.currentDrawable != null) {
                this.currentDrawable.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public final void setDither(final boolean dither) {
        // Stored in the state, so drawables built later from a shared state take the same setting.
        if (this.state.dither != dither) {
            this.state.dither = dither;
            if (this.currentDrawable != null) {
                this.currentDrawable.setDither(this.state.dither);
            }
        }
    }

    @Override
    public final boolean setVisible(final boolean visible, final boolean restart) {
        // Returns the change flag of this drawable, not of the child.
        final boolean changed = super.setVisible(visible, restart);
        if (this.currentDrawable != null) {
            this.currentDrawable.setVisible(visible, restart);
        }
        return changed;
    }

    @Override
    public final void unscheduleDrawable(final Drawable drawable, final Runnable runnable) {
        this.unscheduleSelf(runnable);
    }
}
