/*
 * Lets a layout inflater create skin-aware views. A clock view tag is built from a class in the
 * skin package's own code, and any other tag is swapped for a class in this package named Skin
 * plus the tag. Returning null leaves the inflater to create the view the usual way.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class SkinViewFactory implements LayoutInflater.Factory {

	private static final Class[] CONSTRUCTOR_SIGNATURE = new Class[] {
		Context.class, AttributeSet.class};

	/**
	 * Constructors are cached by full class name across all factories; only lookups that succeed
	 * are stored.
	 */
	private static final HashMap constructorCache = new HashMap();

	/**
	 * For a tag TextView this gives com.zenrenex.period.skin.SkinTextView; fully qualified tags
	 * give names that do not load, so they end as null.
	 */
	private String skinPackagePrefix = SkinViewFactory.class.getPackage().getName() + ".Skin";

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		View view = null;
		if ("com.zenrenex.period.view.ClockView".equals(name)){
			SkinManager manager = (SkinManager) context.getApplicationContext();
			Context skinContext = manager.loadSkinContext();
			
			if (skinContext == null){
				return view;
			}
			
			Class viewClass;
			try {
				// The clock view is loaded from the skin package's own code
				viewClass = skinContext.getClassLoader().loadClass("com.zenrenex.period.skin.SkinClockView");
				Constructor constr;
				constr = viewClass.getConstructor(CONSTRUCTOR_SIGNATURE);
				// Built with the skin context so that the view reads its resources and classes
				// from the skin.
				view = (View) constr.newInstance(skinContext, attrs);
			} catch (ClassNotFoundException | SecurityException | NoSuchMethodException | IllegalArgumentException
					| InstantiationException | IllegalAccessException | InvocationTargetException e) {
				view = null;
			}
			
		} else {
			Constructor constr = (Constructor) constructorCache.get(skinPackagePrefix + name);
			try {
				if (constr == null){
				    ClassLoader classLoader = SkinViewFactory.class.getClassLoader();
					Class viewClass = classLoader.loadClass(skinPackagePrefix + name);
					constr = viewClass.getConstructor(CONSTRUCTOR_SIGNATURE);
					constructorCache.put(skinPackagePrefix + name, constr);
				}
				view = (View) constr.newInstance(context, attrs);
			} catch (Exception e) {
			}
		}
		return view;
	}

}
