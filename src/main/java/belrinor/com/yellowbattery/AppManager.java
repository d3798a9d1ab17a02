/*
 * Builds one AppInfo per package the PackageManager reports, in the order returned and with no
 * filtering, before any view is bound. It then shows them through an inline ArrayAdapter over that
 * same list. The click listener reads the list by row position, so the adapter and the listener
 * must share this one list, with no header rows before the apps.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the installed apps with icon, name and version. Tapping one opens the system's details
 * screen for it.
 */
public class AppManager extends Activity {
    private ListView appList;
    /**
     * Filled once in onCreate and handed to the adapter as its backing list. The click handler
     * also reads it, so both see the same entries in the same order.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        PackageManager pm = getPackageManager();
        // Flag 0 asks for no extra package details. The label, icon and version names all come
        // from the basic PackageInfo and its ApplicationInfo.
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            AppInfo app = new AppInfo();
            app.appname = p.applicationInfo.loadLabel(pm).toString();
            app.pname = p.packageName;
            app.versionName = p.versionName;
            app.versionCode = p.versionCode;
            app.icon = p.applicationInfo.loadIcon(pm);
            apps.add(app);
        }

        appList = (ListView) findViewById(R.id.appList);
        appList.setAdapter(new ArrayAdapter<AppInfo>(this, R.layout.app_row, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each bind sets all three views. Leaving one out would show
                // a value from a row that was scrolled away.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.app_row, parent, false);
                AppInfo app = getItem(position);
                ((ImageView) row.findViewById(R.id.appIcon)).setImageDrawable(app.icon);
                ((TextView) row.findViewById(R.id.appName)).setText(app.appname);
                ((TextView) row.findViewById(R.id.appVersion)).setText(app.versionName);
                return row;
            }
        });
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The data URI is "package:" plus the package name, e.g. package:com.example.app2,
                // which names the app whose system details screen opens.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + apps.get(position).pname)));
            }
        });
    }
}
