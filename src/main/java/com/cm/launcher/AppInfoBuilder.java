/*
 * Builds titles and square icon bitmaps for activities, intents and shortcut extras through the
 * package manager. Labels can be shared through a cache the caller passes in, and icons are kept
 * in a map keyed by component. That map is read and written only by synchronized methods, so loads
 * from several threads see one cache. removePackage drops a package's entries, so that the next
 * load draws them again.
 */
package com.cm.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Titles and icons of launchable activities. Icons are drawn once per component at the system
 * icon size and kept until the package changes.
 */
public class AppInfoBuilder {
	private final LauncherApplication app;
	private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();

	public AppInfoBuilder(LauncherApplication app) {
		this.app = app;
	}

	/**
	 * Sets the title and icon of info from its activity. labelCache (may be null) holds the labels
	 * read so far by component.
	 */
	synchronized void loadTitleAndIcon(AppInfo info, ResolveInfo ri, HashMap labelCache) {
		PackageManager pm = app.getPackageManager();
		ComponentName cn = info.componentName;
		// The label cache is keyed by component, so the same activity read again skips loadLabel.
		Object label = labelCache == null ? null : labelCache.get(cn);
		if (label == null) {
			label = ri.loadLabel(pm).toString();
			if (labelCache != null) {
				labelCache.put(cn, label);
			}
		}
		info.title = (CharSequence) label;
		// The icon cache is shared with loadIcon; a component's icon is drawn only once until
		// removePackage clears it.
		Bitmap icon = icons.get(cn);
		if (icon == null) {
			icon = toBitmap(ri.loadIcon(pm));
			icons.put(cn, icon);
		}
		info.iconBitmap = icon;
	}

	/** The icon of the activity the intent starts, or the default activity icon. */
	public synchronized Bitmap loadIcon(Intent intent) {
		ComponentName cn = intent.getComponent();
		// Intents without a component are resolved and drawn on every call, because there is no
		// key to cache them under.
		Bitmap icon = cn == null ? null : icons.get(cn);
		if (icon == null) {
			PackageManager pm = app.getPackageManager();
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			icon = toBitmap(ri != null ? ri.loadIcon(pm) : pm.getDefaultActivityIcon());
			// The default icon is never cached, so an activity that resolves later still gets its
			// own icon.
			if (cn != null && ri != null) {
				icons.put(cn, icon);
			}
		}
		return icon;
	}

	/** The icon a shortcut's maker gives (EXTRA_SHORTCUT_ICON or EXTRA_SHORTCUT_ICON_RESOURCE) at icon size, or null. */
	public Bitmap loadShortcutIcon(Intent data) {
		Bitmap bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		if (bitmap != null) {
			// Even a ready-made bitmap is redrawn at icon size, so every shortcut icon has the
			// same dimensions.
			return toBitmap(new BitmapDrawable(app.getResources(), bitmap));
		}
		Intent.ShortcutIconResource resource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		if (resource == null) {
			return null;
		}
		try {
			Resources res = app.getPackageManager().getResourcesForApplication(resource.packageName);
			// With a null type and package, getIdentifier needs the fully qualified name. An
			// unknown name gives 0, getDrawable(0) throws NotFoundException, and the method
			// returns null.
			return toBitmap(res.getDrawable(res.getIdentifier(resource.resourceName, null, null)));
		} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
			return null;
		}
	}

	/** Forgets the icons of a package, so that they are read again after it changed. */
	synchronized void removePackage(String packageName) {
		// Removing through the iterator allows deleting while walking the key set without a
		// ConcurrentModificationException.
		for (Iterator<ComponentName> it = icons.keySet().iterator(); it.hasNext();) {
			if (it.next().getPackageName().equals(packageName)) {
				it.remove();
			}
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		// Every drawable is stretched to a square of the system icon size, whatever its own
		// aspect; a 48-pixel size, for example, gives a 48×48 ARGB bitmap.
		int size = app.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
