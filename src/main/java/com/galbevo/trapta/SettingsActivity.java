/*
 * Shows a full-screen, portrait settings screen with the device MAC address and the current
 * license number, both read from the LicenseManager singleton. The license field and OK button
 * stay locked until the switch is turned on. Pressing OK compares the field with the manager's
 * license. An unchanged value closes the screen with RESULT_OK. A new value is saved under
 * "license" in the private "TRAPTA_PREF" preferences and given to the manager, and a dialog then
 * reports whether it was accepted; its button closes the screen with RESULT_FIRST_USER.
 */
package com.galbevo.trapta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

public class SettingsActivity extends Activity implements View.OnClickListener {

    private EditText licenseField;
    private Button okButton;

    private LicenseManager licenseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActionBar().hide();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        licenseField = findViewById(R.id.licenseEditText);
        licenseField.setEnabled(false);
        final TextView macAddressView = findViewById(R.id.macAddressText);

        okButton = findViewById(R.id.okButtonSettings);
        
        okButton.setOnClickListener(this);
        // Starts disabled like the field, so nothing can be submitted until the switch enables
        // both together.
        okButton.setEnabled(false);
        Switch onOffSwitch = findViewById(R.id.switch1);

        // The switch unlocks editing of the license number
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                okButton.setEnabled(isChecked);
                licenseField.setEnabled(isChecked);
            }
        });



        licenseManager = LicenseManager.getInstance();
        // A disabled EditText still shows its text, so the current license is visible while
        // locked.
        licenseField.setText(licenseManager.getLicense());
        macAddressView.setText(licenseManager.getMacAddress());
    }

    @Override 
    public void onClick(View v) {
        SharedPreferences settings = getSharedPreferences("TRAPTA_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.commit();
        final String licence = licenseField.getText().toString();
        // Compares against the manager's license, not the stored preference; resubmitting the same
        // text takes the else branch with no write and no dialog.
        if (!licenseManager.getLicense().equals(licence)){
            // commit writes synchronously, so the new license is stored before the manager is
            // updated or the dialog appears.
            editor.putString("license", licence);
            editor.commit();

            // Called before isValid below, so validity is asked about the manager's state after
            // this update.
            licenseManager.setLicense(licence);

            AlertDialog.Builder builder;
            if(!licenseManager.isValid())
                builder = new AlertDialog.Builder(this).setTitle("Licence").setMessage("Numéro de licence REFUSÉ")
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // RESULT_FIRST_USER differs from RESULT_OK, so the caller can tell the
                                // license was changed, whether it was refused or accepted.
                                setResult(RESULT_FIRST_USER);
                                finish();
                            }
                        });
            else
                builder = new AlertDialog.Builder(this).setTitle("License").setMessage("Numéro de licence ACCEPTÉ")
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setResult(RESULT_FIRST_USER);
                                finish();
                            }
                        });
            // The activity stays open while the dialog is shown and finishes only from the
            // dialog's button.
            builder.create().show();

        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
