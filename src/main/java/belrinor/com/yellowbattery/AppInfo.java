/*
 * Plain holder for one app's name strings, version code and icon; the strings start empty and the
 * code at zero.
 */
package belrinor.com.yellowbattery;

import android.graphics.drawable.Drawable;

public class AppInfo {
	String appname = "";
	String pname = "";
	String versionName = "";
	int versionCode = 0;
	Drawable icon;
}
