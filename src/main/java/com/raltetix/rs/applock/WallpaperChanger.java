package com.raltetix.rs.applock;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.raltetix.rs.util.Logger;

/**
 * Holds the wallpaper drawable and live-wallpaper info captured by backupWallpaper so that
 * restoreWallpaper can put back a static image.
 */
public final class WallpaperChanger {

    /** Android system context */
    private Context            context;

    /** Logging tag */
    private final String       tag            = "WallPaperChange";

    /** Wallpaper drawable to restore */
    private Drawable           wallpaperDrawable;

    /** Wallpaper information object to restore */
    private WallpaperInfo      wallpaperInfo;
    
    public WallpaperChanger(Context context) {
        this.context = context;
        
    }
    
    

    /**
     * Backs up the wallpaper on the phone to restore it later and, unless a live
     * wallpaper is set, replaces it with a small blank bitmap.
     */
    public final void backupWallpaper() {
        try {
            WallpaperManager wm = (WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE);
            // The 10x10 RGB_565 bitmap is created before the current wallpaper is read, and it is
            // applied only when no live wallpaper is set.
            Bitmap blank = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
            wallpaperDrawable = wm.getDrawable();
            wallpaperInfo = wm.getWallpaperInfo();
            // A non-null WallpaperInfo means a live wallpaper is set, and it is left as it is.
            if (wallpaperInfo == null) {
                wm.setBitmap(blank);
            }
        } catch (Throwable e) {
            // Failures, also a wallpaper service that can't be loaded, are only logged, so the
            // backup fields may stay null.
            Logger.e(tag, e.getLocalizedMessage());
        }
    }

    /**
     * Restores the wallpaper on the phone.
     */
    public final void restoreWallpaper() {
        try {
            // Only static wallpapers are restored. The backed-up drawable must be a
            // BitmapDrawable, or the cast throws into the catch.
            if (wallpaperInfo == null) {
                WallpaperManager wm = (WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE);
                BitmapDrawable drawable = (BitmapDrawable)wallpaperDrawable;
                Bitmap bitmap = drawable.getBitmap();
                wm.setBitmap(bitmap);
            }
        } catch (Throwable e) {
            Logger.e(tag, e.getLocalizedMessage());
            // Without a backup there is no live wallpaper to start again.
            if (wallpaperInfo == null) {
                return;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(wallpaperInfo.getPackageName());
            context.startService(intent);
        }
    }
}

//=================================================EOF
