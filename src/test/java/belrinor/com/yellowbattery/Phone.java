package belrinor.com.yellowbattery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

/** The phone's part, for RunApp and the tests: its battery and its installed apps. */
class Phone {

    /** Posts the sticky battery broadcast (temperature in tenths of a degree, voltage in mV). */
    static Intent battery(int level, int status, int temperature, int voltage, String technology) {
        // Scale 100 makes the level read directly as a percent, e.g. 57 is 57%.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology)
                .putExtra(BatteryManager.EXTRA_PRESENT, true);
        // Sticky, so a receiver registered later still gets this state at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        return battery;
    }

    static Intent battery(int level, int status) {
        // Defaults: 31.2 degrees and 3.85 V.
        return battery(level, status, 312, 3850, "Li-ion");
    }

    /** Installs placeholder apps "App 1".."App n", package com.example.appN, version 1.N. */
    static void installApps(int n) {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= n; i++) {
            PackageInfo p = new PackageInfo();
            p.packageName = "com.example.app" + i;
            p.versionName = "1." + i;
            p.applicationInfo = new ApplicationInfo();
            // The label comes from nonLocalizedLabel, so no string resource is needed.
            p.applicationInfo.packageName = p.packageName;
            p.applicationInfo.nonLocalizedLabel = "App " + i;
            // The shadow package manager lists these apps as installed, like real ones.
            shadowOf(app.getPackageManager()).installPackage(p);
        }
    }
}
