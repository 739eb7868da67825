/*
 * Lets the user keep a list of location codes, each stored with a label as one line of
 * emplacement.txt under STORAGE_EMPLACEMENT_PATH, and lets them add a line, delete the line picked
 * in a spinner, or empty the whole file. The separator comes from the "separator_sett" preference
 * and is used both to build each line and to read column 0 back through FileCenter. After each
 * add, delete or clear, setEmplacements rereads the codes, rebuilds the spinner and enables or
 * disables the delete and clear buttons. Delete and clear run only from the positive button of a
 * confirmation dialog.
 */
package com.dratania.scannerview.ui;

import static com.dratania.scannerview.filesHandler.FileCenter.STORAGE_EMPLACEMENT_PATH;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.dratania.scannerview.R;
import com.dratania.scannerview.dialogs.ClearAlertFragment;
import com.dratania.scannerview.dialogs.DeleteFileAlertFragment;
import com.dratania.scannerview.dialogs.MessageAlertFragment;
import com.dratania.scannerview.filesHandler.FileCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmplacementActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    private SharedPreferences sharedPreferences;
    private String separator;
    private FileCenter fileCenter = null;
    /**
     * Ends each written record with CRLF so that the next appended record starts on its own line.
     */
    private final StringBuilder lineJumper = new StringBuilder("\r\n");
    private EditText codeEmplET;
    private EditText libelleEmpET;
    private Button addButton;
    private Button deleteEmplButton;
    private Button clearEmplButton;
    private Spinner spinner;
    private ArrayAdapter<String> arrayAdapter;
    private List<String> empList;
    private ClearAlertFragment clearDialog;
    private DeleteFileAlertFragment deleteFileAlertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emplacement);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once per creation, so a separator changed in settings applies the next time this
        // screen opens; it must match the one already used in the file, or column 0 would be split
        // wrongly.
        separator = sharedPreferences.getString("separator_sett", ",");
        codeEmplET = findViewById(R.id.code_emplacement);
        libelleEmpET = findViewById(R.id.libelle_emplacement);
        addButton = findViewById(R.id.add_emplac_button);
        deleteEmplButton = findViewById(R.id.delete_empl_button);
        clearEmplButton = findViewById(R.id.clear_empl_button);
        spinner = findViewById(R.id.spinner_emp_to_delete);
        fileCenter = new FileCenter(this, separator);
        // Must run after the two buttons and fileCenter are assigned above, because it reads the
        // file and toggles those buttons.
        setEmplacements(spinner);

        addButton.setOnClickListener(this);
        deleteEmplButton.setOnClickListener(this);
        clearEmplButton.setOnClickListener(this);
        // Both dialogs are built once and reused for every press; each press attaches a fresh
        // positive-click listener.
        clearDialog = new ClearAlertFragment(this, R.layout.clear_empl_dialog_layout);
        deleteFileAlertFragment = new DeleteFileAlertFragment(this, R.layout.delete_emplacement_dialog_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rereads column 0 of emplacement.txt on every call and looks for an exact, case-sensitive
     * match; a null column is treated as "no such code".
     */
    private boolean isCodeExists(String code) {
        boolean bool = false;
        List<String> empList = fileCenter.getColumn("emplacement.txt", 0, STORAGE_EMPLACEMENT_PATH, false, separator);
        if (empList != null) {
            bool = empList.contains(code);
        }
        return bool;
    }

    private void handelDialogMessage() {
        MessageAlertFragment messageAlertFragment = new MessageAlertFragment(this, "Code emplacement exist déja!");
        messageAlertFragment.show(getSupportFragmentManager(), "MessageAlertFragment");
    }

    /**
     * Stores the column in the empList field for the adapter. When the file has no codes, the
     * spinner shows a single placeholder entry and the delete and clear buttons are disabled, so
     * the placeholder is never passed to deleteLine.
     */
    private void setEmplacements(Spinner spinner) {
        empList = fileCenter.getColumn("emplacement.txt", 0, STORAGE_EMPLACEMENT_PATH, false, separator);
        if (empList == null || empList.isEmpty()) {
            empList = new ArrayList<>(Arrays.asList("--Aucune Emplacement--"));
            clearEmplButton.setEnabled(false);
            deleteEmplButton.setEnabled(false);
        } else {
            clearEmplButton.setEnabled(true);
            deleteEmplButton.setEnabled(true);
        }
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, empList);
        spinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_emplac_button:
                // Both fields must be non-empty; otherwise a toast is shown and nothing is
                // written.
                if (codeEmplET.getText().toString().isEmpty() || libelleEmpET.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Voulez saiser le code et le libelle !", Toast.LENGTH_LONG).show();
                } else {
                    if (isCodeExists(codeEmplET.getText().toString()))
                        handelDialogMessage();
                    else {
                        // With code "A1", label "Rayon 1" and separator ";", the appended line is
                        // "A1;Rayon 1\r\n".
                        String line = codeEmplET.getText().toString() + separator + libelleEmpET.getText().toString() + lineJumper;
                        // The inputs are cleared only when the write reports success, so a failed
                        // write keeps what the user typed.
                        if (fileCenter.writIntoFile(line, "emplacement.txt", STORAGE_EMPLACEMENT_PATH)) {
                            libelleEmpET.setText("");
                            codeEmplET.setText("");
                        }
                    }
                }
                // Runs on every press of the add button, including rejected ones, so the spinner
                // always reflects the file.
                setEmplacements(spinner);
                break;
            case R.id.delete_empl_button:
                handelDeleteFilesDialog();
                break;
            case R.id.clear_empl_button:
                handelClearDialog();
                break;
        }
    }

    private void handelClearDialog() {
        clearDialog.show(getSupportFragmentManager(), "ClearAlertFragment");
        // The listener is attached right after show(); the dialog's button can only be pressed
        // later, so the callback is in place by then.
        clearDialog.setOnDialogClickListner(new ClearAlertFragment.OnDialogClickListner() {
            @Override
            public void onPositiveClick() {
                fileCenter.clearOneFile("emplacement.txt", STORAGE_EMPLACEMENT_PATH);
                setEmplacements(spinner);
            }
        });
    }

    private void handelDeleteFilesDialog() {
        deleteFileAlertFragment.show(getSupportFragmentManager(), "ClearAlertFragment");
        deleteFileAlertFragment.setOnDialogClickListner(new DeleteFileAlertFragment.OnDialogClickListner() {
            @Override
            public void onPositiveClick() {
                // The selected spinner text is a column-0 code, so it identifies the line to
                // remove; the spinner is then rebuilt from the file.
                fileCenter.deleteLine((String) spinner.getSelectedItem(), "emplacement.txt", false, STORAGE_EMPLACEMENT_PATH, separator);
                setEmplacements(spinner);
            }
        });
    }
}
