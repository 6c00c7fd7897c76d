/*
 * At every application start, copies the stored licence number, or empty if none was saved, into
 * the shared LicenseManager.
 */
package com.galbevo.trapta;

import android.app.Application;

public class TraptaApplication extends Application {

    // Hands the saved number back to the manager.
    @Override
    public void onCreate() {
        super.onCreate();
        LicenseManager.getInstance().setLicense(getSharedPreferences("TRAPTA_PREF", MODE_PRIVATE).getString("license", ""));
    }
}
