/*
 * Resolves resources against a skin package first and the default package second. Each lookup
 * takes the requested id's entry name and type from the default resources and asks the skin
 * resources for an identifier with that name and type in the skin package. A nonzero identifier is
 * read from the skin; 0 means the original id is read from the default resources. A null skin
 * sends every lookup straight to the defaults, and setPackageResources swaps the skin in place.
 */
package com.zenrenex.period.skin;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class SkinResources  extends Resources {

	private String skinPackageName;
	private Resources defaultResources;
	private Resources skinResources;

	public SkinResources(Resources defaultResources, Resources skinResources, String skinPackageName) {
		// The superclass is built on the default assets, metrics and configuration, so methods not
		// overridden here read the default package only.
		super(defaultResources.getAssets(), defaultResources.getDisplayMetrics(), defaultResources.getConfiguration());
		this.defaultResources = defaultResources;
		this.skinResources = skinResources;
		this.skinPackageName = skinPackageName;
		
	}

	@Override
	public final XmlResourceParser getAnimation(int resId) {
		if (skinResources != null){
			// The type is fixed to anim here: a default id named fade_in maps to the skin's
			// anim/fade_in, and getIdentifier returns 0 when the skin lacks it.
			int skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(resId), "anim", skinPackageName);
			if (skinResId != 0){
				return skinResources.getAnimation(skinResId);
			}
		}
		return defaultResources.getAnimation(resId);
	}

	@Override
	public final int getColor(int resId) {
		if (skinResources != null){
			int skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(resId), "color", skinPackageName);
			if (skinResId != 0){
				return skinResources.getColor(skinResId);
			}
		}
		return defaultResources.getColor(resId);
	}
	
	@Override
	public final ColorStateList getColorStateList(int resId)
		throws NotFoundException {
		
		if (skinResources != null){
			// Unlike getAnimation and getColor, the type comes from the id itself, so the skin
			// entry must carry the same type as the default one.
			int skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(resId), defaultResources.getResourceTypeName(resId), skinPackageName);
			if (skinResId != 0){
				return skinResources.getColorStateList(skinResId);
			}
		}
		return defaultResources.getColorStateList(resId);
	}

	@Override
	public final Drawable getDrawable(int resId)
		throws NotFoundException {
		
		if (skinResources != null){
			int skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(resId), 
					defaultResources.getResourceTypeName(resId), skinPackageName);
			if (skinResId != 0){
				return skinResources.getDrawable(skinResId);
			}
		}
		return defaultResources.getDrawable(resId);
	}
	
	@Override
	public final void getValue(int id, TypedValue outValue, boolean resolveRefs)
		throws NotFoundException {
		
		// Starts at 0 so that a null skin takes the default branch below.
		int skinResId = 0;
		if (skinResources != null){
			skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(id), 
					defaultResources.getResourceTypeName(id), skinPackageName);
		}
		
		if (skinResId != 0){
			skinResources.getValue(skinResId, outValue, resolveRefs);
		} else {
			defaultResources.getValue(id, outValue, resolveRefs);
		}
	}
	
	/**
	 * With id 0 there is no resource to remap: a null value gives null, an inline colour such as
	 * 0xFFFF0000 becomes a single-colour list, and any other value type throws NotFoundException.
	 * A nonzero id is remapped the same way as in getColorStateList.
	 */
	final ColorStateList loadColorStateList(TypedValue value, int id) {
        if (id == 0) {
            if (value == null)
                return null;
            else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ColorStateList.valueOf(value.data); 
            } else 
                throw new NotFoundException(
                        "Resource is not a ColorStateList (color or path): " + value);
        }
        if (skinResources != null){
			int skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(id), 
					defaultResources.getResourceTypeName(id), skinPackageName);
			if (skinResId != 0){
				return skinResources.getColorStateList(skinResId);
			}
		}
		return defaultResources.getColorStateList(id);
    }
	
	/**
	 * Mirrors loadColorStateList but wraps an inline colour in a ColorDrawable; with id 0 and any
	 * other non-null value it goes on to the lookups below with id 0.
	 */
	final Drawable loadDrawable(TypedValue value, int id) {
        if (id == 0) {
            if (value == null)
                return null;      
            else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return new ColorDrawable(value.data); 
            }
        }
        if (skinResources != null){
			int skinResId = skinResources.getIdentifier(
					defaultResources.getResourceEntryName(id), 
					defaultResources.getResourceTypeName(id), skinPackageName);
			if (skinResId != 0){
				return skinResources.getDrawable(skinResId);
			}
		}
		return defaultResources.getDrawable(id);
    }
	
	/**
	 * Passing a null res makes every later lookup fall back to the default resources; values
	 * already handed out stay as they were.
	 */
	public final void setPackageResources(Resources res, String packageName){
		this.skinPackageName = packageName;
		this.skinResources = res;
	}
		
	@Override
	public final void updateConfiguration(Configuration config, DisplayMetrics metrics){
		if (skinResources != null){
			skinResources.updateConfiguration(config, metrics);
		}
		if (defaultResources != null){
			defaultResources.updateConfiguration(config, metrics);
		}
		super.updateConfiguration(config, metrics);
	}
	
	
}
