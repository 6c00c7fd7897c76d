/*
 * Drives SettingsActivity under Robolectric through its licence flow: locked editing, switch
 * toggling, OK with an unchanged or a changed number, and a saved number reappearing after
 * application start-up.
 */
package com.galbevo.trapta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;
    private TextView field;
    private TextView okButton;

    /**
     * Every test calls this first so the fields point at a freshly created activity. Preferences
     * must be seeded before it runs.
     */
    private void open() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        field = activity.findViewById(R.id.licenseEditText);
        okButton = activity.findViewById(R.id.okButtonSettings);
    }

    @Test
    public void opensWithMacShownAndEditingLocked() {
        open();
        TextView macAddressView = activity.findViewById(R.id.macAddressText);
        assertEquals(LicenseManager.getInstance().getMacAddress(), macAddressView.getText().toString());
        assertFalse(field.isEnabled() || okButton.isEnabled());
    }

    @Test
    public void switchUnlocksEditing() {
        open();
        activity.findViewById(R.id.switch1).performClick();
        assertTrue(field.isEnabled() && okButton.isEnabled());
        activity.findViewById(R.id.switch1).performClick();
        assertFalse(field.isEnabled() || okButton.isEnabled());
    }

    @Test
    public void unchangedNumberReturnsOkWithoutDialog() {
        open();
        okButton.performClick();
        // The field is left as opened, so OK takes the unchanged path and closes at once.
        assertEquals(SettingsActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void changedNumberIsSavedAndRefused() {
        open();
        field.setText("0000");
        okButton.performClick();
        // The number is saved even though it is refused. "0000" can never equal the eight-digit
        // hash, yet both the preferences and the manager hold it while the dialog is open.
        assertEquals("0000", activity.getSharedPreferences("TRAPTA_PREF", 0).getString("license", null));
        assertEquals("0000", LicenseManager.getInstance().getLicense());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Licence", shadowOf(dialog).getTitle());
        assertEquals("Numéro de licence REFUSÉ", shadowOf(dialog).getMessage());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs any work queued by the button click before the result code
        // and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedNumberComesBackAtStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TRAPTA_PREF", 0).edit().putString("license", "1234").commit();
        // The application already started before the preference was written, so onCreate is called
        // again to reload the manager before the activity opens.
        RuntimeEnvironment.getApplication().onCreate();
        open();
        assertEquals("1234", field.getText().toString());
    }
}
