/*
 * Application subclass that holds the skin state: the package name, a cached Context for that
 * package, a SkinResources object and the locale. onCreate reads the stored package and language
 * from the "skin" preferences, applies the locale, loads the skin context and builds
 * SkinResources. setSkinPackage and clearSkin later swap the package, persist it and repoint
 * SkinResources. Skinnable views copy packageName at inflation, and refreshSkin walks an
 * activity's view tree so each compares again and reloads. setLanguage persists a locale and
 * restarts at the splash screen.
 */
package com.zenrenex.period.skin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenrenex.period.StringIds;

import java.util.Locale;

public class SkinManager extends Application {
    /**
     * The empty string means no skin. Views compare this field with their own copy to decide
     * whether to reskin.
     */
    String packageName = "";
    private Locale locale;
    /**
     * Cached by loadSkinContext and reset to null on each package change so it is rebuilt.
     */
    private Context skinContext = null;
    private SkinResources skinResources = null;
    
    public static void refreshSkin(Activity activity) {
        // Starts one level above the content frame, so views beside the content are reskinned too.
        View v = activity.findViewById(android.R.id.content);
        applySkinRecursively((View) v.getParent());
    }
    
    /**
     * Used by applyLocale when the system language is none of simplified Chinese, traditional
     * Chinese or English. A null return keeps the system locale.
     */
    protected Locale defaultLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }
    
    public final boolean setSkinPackage(Activity activity, String pkg) {
        if (pkg.equals(packageName)) {
            return true;
        }
        
        packageName = pkg;
        // Cleared first because loadSkinContext creates a context only when none is cached.
        skinContext = null;
        skinContext = loadSkinContext();
        // Gets null resources when loadSkinContext could not find the package.
        skinResources.setPackageResources(skinContext != null ? skinContext.getResources() : null,
                pkg);
        
        // Saves packageName rather than pkg, so a package that failed to load is stored as the
        // empty name.
        getSharedPreferences("skin", MODE_PRIVATE)
        .edit()
        .putString("package_name", packageName)
        .commit();
        
        refreshSkin(activity);
        // Returns false when loadSkinContext reset packageName because the package was not
        // installed.
        return pkg.equals(packageName);
    }
    
    public boolean setLanguage(Activity activity, Locale locale) {
        // An equal locale returns false and does not restart anything.
        if (!locale.equals(this.locale)) {
            this.locale = locale;
            Configuration config = skinResources.getConfiguration();
            config.locale = this.locale;
            skinResources.updateConfiguration(config, skinResources.getDisplayMetrics());
            getSharedPreferences("skin", MODE_PRIVATE)
            .edit()
            .putString("language", this.locale.toString())
            .commit();
            
            // The current activity finishes and the splash screen starts by class name, so the UI
            // is created again under the new configuration.
            activity.finish();
            Intent intent = new Intent();
            intent.setClassName(activity,
                    "com.zenrenex.period.SplashScreenActivity");
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
    
    /**
     * Clears the stored skin settings and restores the default theme.
     */
    public final void clearSkin(Context context) {
        // Removes both "package_name" and "language", so the next applyLocale falls back to the
        // system locale.
        context.getSharedPreferences("skin", MODE_PRIVATE).edit().clear().commit();
        packageName = "";
        skinContext = null;
        // skinContext was just nulled, so SkinResources receives null package resources under the
        // empty name.
        skinResources.setPackageResources(skinContext != null ? skinContext.getResources() : null,
                packageName);
    }
    
    public final boolean isSkinPackageValid(String pkg) {
        // The empty name, meaning no skin, counts as valid without a package lookup.
        if (!"".equals(pkg)) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(pkg, 0);
                // Rejects packages with versionCode below 8, as well as packages that are not
                // installed.
                if (packageInfo.versionCode < 8) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    
    public final String getSkinPackageName() {
        return packageName;
    }

    final Context loadSkinContext() {
        // Builds a context only when none is cached and a package is set; otherwise the cached one
        // is returned.
        if (skinContext == null && !"".equals(packageName)) {
            try {
                // Flag 0 gives access to the package's resources without loading its code.
                skinContext = getApplicationContext().createPackageContext(packageName, 0);
                Resources res = skinContext.getResources();

                Configuration config = res.getConfiguration();
                // Moves the skin's resources to the app's locale, so text from the skin follows
                // the chosen language.
                if (config != null && config.locale != null) {
                    if (!locale.equals(config.locale)) {
                        config.locale = locale;
                        res.updateConfiguration(config, res.getDisplayMetrics());
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package falls back to no skin.
                packageName = "";
                e.printStackTrace();
            }
        }

        // Guarantees a null context whenever no package is set, including after the failure above.
        if ("".equals(packageName)) {
            skinContext = null;
        }

        return skinContext;
    }
    
    final Resources getSkinResources() {
        return skinResources;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Uses the base resources if this runs before onCreate has built skinResources.
        Resources res = skinResources != null ? skinResources : getResources();
        applyLocale(res, newConfig);
    }

    @Override
    public void onCreate() {
        packageName = getSharedPreferences("skin", MODE_PRIVATE).getString("package_name", "");
        // An invalid stored package is dropped for this run and a toast is shown; the stored
        // preference is not changed here.
        if (!isSkinPackageValid(packageName)) {
            packageName = "";
            Toast.makeText(this, StringIds.skinPackageInvalid, Toast.LENGTH_LONG).show();
        }
        
        Resources res = getResources();
        if (skinResources != null) {
            res = skinResources;
        }
        applyLocale(res, res.getConfiguration());

        // Must follow applyLocale, because loadSkinContext compares against the locale field that
        // applyLocale sets.
        loadSkinContext();
        
        // Built once, from the base resources plus the skin package's resources, or null when
        // there is no skin.
        if (skinResources == null) {
            skinResources = new SkinResources(getApplicationContext().getResources(),
                    skinContext != null ? skinContext.getResources() : null,
                    packageName);
        }
    }

    /**
     * Applies the stored language, or falls back to the default locale when the
     * current one is not supported.
     */
    private void applyLocale(Resources res, Configuration config) {
        // Example: with no stored language and a system locale of fr_FR, "fr" matches none of zh
        // or en, so the default locale is used. A stored "en" selects English, and "zh_TW" selects
        // traditional Chinese.
        SharedPreferences preferences = getSharedPreferences("skin", MODE_PRIVATE);
        if (config != null) {
            String language = preferences.getString("language", "");
            if ("".equals(language)) {
                locale = config.locale;
                if (!Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())
                        && !Locale.TRADITIONAL_CHINESE.getLanguage().equals(locale.getLanguage())
                        && !Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
                    Locale dl = defaultLocale();
                    if (dl != null) {
                        locale = dl;
                        config.locale = locale;
                    }
                }
            } else {
                if (Locale.SIMPLIFIED_CHINESE.toString().equals(language)) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                    config.locale = locale;
                } else if (Locale.TRADITIONAL_CHINESE.toString().equals(language)) {
                    locale = Locale.TRADITIONAL_CHINESE;
                    config.locale = locale;
                } else if (Locale.ENGLISH.toString().equals(language)) {
                    locale = Locale.ENGLISH;
                    config.locale = locale;
                } else {
                    // An unrecognised stored language leaves both the locale field and the
                    // configuration unchanged.
                    return;
                }
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
    
    private static void applySkinRecursively(View v) {
        // Children are skinned before their parent, depth first.
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            for (int i = 0, n = vp.getChildCount(); i < n; ++i) {
                applySkinRecursively(vp.getChildAt(i));
            }
            if (vp instanceof Skinnable) {
                Skinnable skinnable = (Skinnable) vp;
                skinnable.applySkin();
            }
        } else if (v instanceof Skinnable) {
            ((Skinnable) v).applySkin();
        }
    }
    
    /**
     * Sets newBg without losing the view's current padding. If newBg has no padding and the old
     * background has none, or the platform is above API 10, it is set directly. Otherwise the
     * view's padding is reapplied after setBackgroundDrawable.
     */
    static void setBackgroundWithPadding(View v, Drawable newBg) {
        Drawable oldBg = v.getBackground();
        Rect padding = new Rect();
        boolean needApplyPadding = false;
        // Keep the view's own padding when a drawable brings padding that would replace it
        if (!newBg.getPadding(padding)) {
            // Example: on API 10 with a new drawable without padding and an old one with 4px
            // padding, the old padding fills the Rect and the code falls through to restore the
            // view's padding.
            if (oldBg == null || !oldBg.getPadding(padding) || Build.VERSION.SDK_INT > 10) {
                v.setBackgroundDrawable(newBg);
                return;
            }
        }
        
        // Each side takes the view's current padding. For example, drawable top 8 against view top
        // 0 sets top to 0 and forces setPadding after the swap.
        if (padding.top != v.getPaddingTop()) {
            padding.top = v.getPaddingTop();
            needApplyPadding = true;
        }
        if (padding.bottom != v.getPaddingBottom()) {
            padding.bottom = v.getPaddingBottom();
            needApplyPadding = true;
        }
        if (padding.left != v.getPaddingLeft()) {
            padding.left = v.getPaddingLeft();
            needApplyPadding = true;
        }
        if (padding.right != v.getPaddingRight()) {
            padding.right = v.getPaddingRight();
            needApplyPadding = true;
        }
        v.setBackgroundDrawable(newBg);
        if (needApplyPadding) {
            v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }
}
