/*
 * Collects scanned or typed codes into a text buffer and appends that buffer to a chosen file
 * through FileCenter. Input arrives in editText2; pressing Enter (or the OK button in manual mode)
 * joins the code with an optional quantity and emplacement using the configured separator and adds
 * it to editText as one CRLF-terminated line. Settings come from the default SharedPreferences and
 * are read in onCreate and again in onResume, which is also where the emplacement spinner is
 * filled. After each change the buffer line count, the line count of the selected file and the
 * totals across all files are refreshed. When the buffer's non-empty line count reaches a multiple
 * of ten, the add-to-file dialog opens.
 */
package com.dratania.scannerview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.dratania.scannerview.dialogs.AddToFileAlertFragment;
import com.dratania.scannerview.dialogs.AlertFragment;
import com.dratania.scannerview.dialogs.ClearAlertFragment;
import com.dratania.scannerview.dialogs.CreateFileAlertFragment;
import com.dratania.scannerview.dialogs.MessageAlertFragment;
import com.dratania.scannerview.filesHandler.FileCenter;
import com.dratania.scannerview.ui.EmplacementActivity;
import com.dratania.scannerview.ui.FilesListActivity;
import com.dratania.scannerview.ui.SettingActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * editText holds the accumulated lines; hidenEditText is a copy of it that the user edits in a
     * separate panel before it is copied back.
     */
    private EditText editText, hidenEditText;
    private EditText editText2, lineNumber, linesInFile, nbrFilesET, nbrEmplcementsET, nbrCodesET;
    private Button addButton, clearButton, deleteButton, button_modif, button_cancel;
    private Button ok_button;
    private AlertFragment dialog;
    private AddToFileAlertFragment addToFileAlertFragment;
    private Toolbar toolbar;

    /**
     * Each builder is allocated at the start of an operation; stringBuilderNo and
     * stringBuilderSupp are set back to null once their text is used.
     */
    private StringBuilder stringBuilderNo, stringBuilderQte, stringBuilderSupp;
    /**
     * CRLF is appended after every committed entry, and getLinesFromEditText splits on it again
     * because BufferedReader.readLine accepts "\r\n" as one terminator.
     */
    private final StringBuilder lineJumper = new StringBuilder("\r\n");
    /**
     * False after each commit, so the first key event of the next code clears whatever is left in
     * editText2.
     */
    private boolean isStartWriting = false;
    /**
     * Mirrors the number of non-empty lines in editText and is set only by countLine.
     */
    private int nbrScanned = 0;
    private int screenwidth, screenHeight;
    private ClearAlertFragment clearDialog;
    private CreateFileAlertFragment createFileAlertFragment;

    private List<String> text;
    private HorizontalScrollView hidenScrollView;
    private ConstraintLayout buttonscontainer;
    private SharedPreferences sharedPreferences;
    /**
     * qteEnterMode is "enter", "one" or anything else (no quantity); saved_files is the target
     * file name, shown in the toolbar without ".txt".
     */
    private String qteEnterMode, separator, saved_files;
    private FileCenter fileCenter;
    private boolean isEmplacementsOn, isManualOn;
    private Spinner emplacements;
    private TextView textView4;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Column 0 of emplacement.txt, or a single placeholder entry that turns off emplacement
     * appending.
     */
    private List<String> empList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both permission paths run before FileCenter creates its root folder and the "base" file
        // below.
        checkpermission();
        requestAllStoragRequest();

        toolbar = findViewById(R.id.toolbar);

        //get the widthscreen
        screenwidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        //get app settings
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        qteEnterMode = sharedPreferences.getString("quantity_enter_sett", "no");
        separator = sharedPreferences.getString("separator_sett", ",");
        saved_files = sharedPreferences.getString("saved_files", "base.txt");
        isEmplacementsOn = sharedPreferences.getBoolean("switch_preference_1", false);
        isManualOn = sharedPreferences.getBoolean("switch_preference_2", false);

        //file handeller
        fileCenter = new FileCenter(this, separator);
        fileCenter.creatRoot();
        fileCenter.createFile("base", FileCenter.STORAGE_PATH);
        // For example, the default "base.txt" shows as "base".
        toolbar.setTitle(saved_files.replace(".txt", ""));

        //init components
        addButton = findViewById(R.id.addButton);
        clearButton = findViewById(R.id.clearButton);
        deleteButton = findViewById(R.id.deleteButton);
        button_modif = findViewById(R.id.button_modif);
        button_cancel = findViewById(R.id.button_cancel);
        ok_button = findViewById(R.id.button_ok);
        textView4 = findViewById(R.id.textView4);
        emplacements = findViewById(R.id.spinnerEmplacement);
        toolbar.inflateMenu(R.menu.toolbar_menu);
        editText = findViewById(R.id.editText);
        editText.setMinWidth(screenwidth);
        editText2 = findViewById(R.id.editText2);

        hidenEditText = findViewById(R.id.hidentext);
        lineNumber = findViewById(R.id.lineNumber);
        linesInFile = findViewById(R.id.linesInFile);
        hidenScrollView = findViewById(R.id.hidenscrollview);
        buttonscontainer = findViewById(R.id.buttonscontainer);
        nbrFilesET = findViewById(R.id.nbrFiles);
        nbrEmplcementsET = findViewById(R.id.nbrEmplsTt);
        nbrCodesET = findViewById(R.id.nbrCodes);


        // In manual mode the soft keyboard and OK button let the user type a code; otherwise the
        // soft keyboard stays hidden on focus and codes arrive only as key events.
        if (isManualOn) {
            ok_button.setVisibility(View.VISIBLE);
            editText2.setShowSoftInputOnFocus(true);
        } else {
            ok_button.setVisibility(View.GONE);
            editText2.setShowSoftInputOnFocus(false);
        }


        //action that start when anything is typed on editText_2
        editText2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // This runs for every key event, key-up included; after a commit it empties the
                // field once before the new code's characters are inserted.
                if (!isStartWriting)
                    editText2.setText("");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isStartWriting = true;
                    // The listener returns false, so editText2 still processes each key normally;
                    // only Enter triggers a commit.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // With code "ABC", separator "," and mode "one" the line becomes
                        // "ABC,1.0", because StringBuilder appends the float value. In "enter"
                        // mode the line is only committed when the quantity dialog reports a
                        // value.
                        if (qteEnterMode.equals("enter"))
                            handelQuantityDialog();
                        else if (qteEnterMode.equals("one"))
                            setContentWithQte(editText2, 1);
                        else
                            setJustContent(editText2);

                    }
                }
                return false;
            }
        });


        //do bellow when editText is Long Click
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long click, so no other long-click handling runs on
                // editText.
                alterText();
                return true;
            }
        });


        addButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        button_modif.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        ok_button.setOnClickListener(this);
        // The three dialogs are created once and reused; their listeners are attached again each
        // time they are shown.
        dialog = new AlertFragment(MainActivity.this);
        clearDialog = new ClearAlertFragment(MainActivity.this, R.layout.clear_dialog_layout);
        createFileAlertFragment = new CreateFileAlertFragment(MainActivity.this);


        // Each item id is tested with its own if, and true is returned for every item, including
        // ids matched by none of them.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.Option)
                    getSettings();
                if (item.getItemId() == R.id.newFile) {
                    createFileAlertFragment.show(getSupportFragmentManager(), "AlertFragment");
                    createFileAlertFragment.setOnDialogClickListner(new CreateFileAlertFragment.OnDialogClickListner() {
                        @Override
                        public void onPositiveClick(String filename) {
                            // After the new file is created the total counters are refreshed;
                            // saved_files itself is not changed here.
                            fileCenter.createFile(filename, FileCenter.STORAGE_PATH);
                            updateAllCounting();
                        }
                    });
                }
                if (item.getItemId() == R.id.fileList) {
                    Intent listFiles = new Intent(MainActivity.this, FilesListActivity.class);
                    startActivity(listFiles);
                }

                if (item.getItemId() == R.id.menuEmplacement) {
                    Intent emplacementActivity = new Intent(MainActivity.this, EmplacementActivity.class);
                    startActivity(emplacementActivity);
                }

                return true;
            }
        });

        // Fills the buffer counter and the selected file counter for the first display; onResume
        // refreshes them again.
        countLine();
        countFileLnes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //get app settings
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        qteEnterMode = sharedPreferences.getString("quantity_enter_sett", "no");
        separator = sharedPreferences.getString("separator_sett", ",");
        saved_files = sharedPreferences.getString("saved_files", "base.txt");
        isEmplacementsOn = sharedPreferences.getBoolean("switch_preference_1", false);
        isManualOn = sharedPreferences.getBoolean("switch_preference_2", false);
        toolbar.setTitle(saved_files.replace(".txt", ""));
        // The spinner is filled only here, and empList is set only when emplacements are on; the
        // appenders test isEmplacementsOn before reading empList.
        setEmplacements(emplacements, isEmplacementsOn);
        countFileLnes();
        updateAllCounting();

        if (isManualOn) {
            ok_button.setVisibility(View.VISIBLE);
            editText2.setShowSoftInputOnFocus(true);
            editText2.requestFocus();
            // Requests the soft keyboard with the focus on editText2 so a manual code can be typed
            // immediately.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            ok_button.setVisibility(View.GONE);
            editText2.setShowSoftInputOnFocus(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked; denying it makes the activity behave as if Back were
        // pressed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            onBackPressed();
        }
    }


    private void setEmplacements(Spinner emplacements, boolean show) {
        if (show) {
            emplacements.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            empList = fileCenter.getColumn("emplacement.txt", 0, FileCenter.STORAGE_EMPLACEMENT_PATH, false, separator);
            // A missing or empty emplacement file gives a one-entry list, so the spinner is never
            // empty and the appenders can recognise this case.
            if (empList == null || empList.isEmpty()) {
                empList = new ArrayList<>(Arrays.asList("--Aucune Emplacement--"));
            }
            spinnerAdapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, empList);
            emplacements.setAdapter(spinnerAdapter);
        } else {
            emplacements.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
    }

    private void alterText() {
        hidenScrollView.setVisibility(View.VISIBLE);
        hidenEditText.setText(editText.getText().toString());
        // The hidden editor is 80 pixels narrower than the screen, whereas editText takes the full
        // screen width.
        hidenEditText.setMinWidth(screenwidth - 80);
        buttonscontainer.setVisibility(View.VISIBLE);
    }

    /**
     * With ok true the edited copy replaces the buffer; in both cases the panel and its buttons
     * are hidden again.
     */
    private void addModifyedText(Boolean ok) {
        if (ok) {
            editText.setText(hidenEditText.getText().toString());
        }
        hidenScrollView.setVisibility(View.GONE);
        buttonscontainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addButton:
                // A blank buffer opens no dialog, so nothing empty is offered for writing.
                if (!editText.getText().toString().trim().isEmpty())
                    handelAddToFileDialog(R.layout.add_tofile_dialog_layout);
                break;
            case R.id.deleteButton:
                // Removes the last non-empty line, then returns focus to the scan field and
                // recounts.
                deleteOne(editText);
                editText2.requestFocus();
                countLine();
                break;
            case R.id.clearButton:
                handelClearDialog();
                break;
            case R.id.button_modif:
                addModifyedText(true);
                editText2.requestFocus();
                countLine();
                break;
            case R.id.button_cancel:
                addModifyedText(false);
                editText2.requestFocus();
                break;
            case R.id.button_ok:
                // The OK button commits without a quantity, whatever qteEnterMode is set to.
                if (!editText2.getText().toString().trim().isEmpty())
                    setContent(addEmplacementToScannedText(editText2));
                break;
        }
    }


    private void handelQuantityDialog() {
        dialog.show(getSupportFragmentManager(), "AlertFragment");
        dialog.setOnDialogClickListner(new AlertFragment.OnDialogClickListner() {
            @Override
            public void onPositiveClick(float quantity) {
                // The quantity chosen in the dialog is appended after the code, before any
                // emplacement.
                setContentWithQte(editText2, quantity);

            }
        });
    }

    private void handelClearDialog() {
        clearDialog.show(getSupportFragmentManager(), "ClearAlertFragment");
        clearDialog.setOnDialogClickListner(new ClearAlertFragment.OnDialogClickListner() {
            @Override
            public void onPositiveClick() {
                // Clearing only empties the buffer; no file is touched.
                editText.setText("");
                countLine();
            }
        });
    }


    private void handelAddToFileDialog(int layout) {
        // A null or empty target file name shows a message instead of the write dialog.
        if (saved_files != null && !saved_files.equals("")) {
            // A new fragment is built each time because the layout differs between the Add button
            // and the automatic prompt.
            addToFileAlertFragment = new AddToFileAlertFragment(MainActivity.this,
                    layout);
            addToFileAlertFragment.show(getSupportFragmentManager(), "ClearAlertFragment");
            addToFileAlertFragment.setOnDialogClickListner(new AddToFileAlertFragment.OnDialogClickListner() {
                @Override
                public void onPositiveClick() {
                    // The whole buffer is written to saved_files, and the buffer is emptied only
                    // when the write reports success, so a failed write keeps the scanned codes.
                    if (fileCenter.writIntoFile(editText.getText().toString(),
                            saved_files,
                            FileCenter.STORAGE_PATH))
                        editText.setText("");
                    editText2.requestFocus();
                    // All three counters are refreshed after the attempt, whatever its result.
                    countLine();
                    countFileLnes();
                    updateAllCounting();
                }
            });
        } else handelDialogMessage();
    }

    private void getSettings() {
        Intent in = new Intent(MainActivity.this, SettingActivity.class);
        // The settings screen receives the storage folder as the "path" extra.
        in.putExtra("path", FileCenter.STORAGE_PATH);
        startActivity(in);
    }


    /**
     * Returns the buffer's non-empty lines; for example "A\r\n\r\nB\r\n" yields [A, B].
     */
    private List<String> getLinesFromEditText(EditText editText) {
        BufferedReader bufferedReader = new BufferedReader(new StringReader(editText.getText().toString()));
        List<String> content = new ArrayList<>();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.equals(""))
                    content.add(line);
            }
        } catch (IOException e) {
            // StringReader throws only after it is closed, which does not happen here, so this
            // catch is not expected to run.
            e.printStackTrace();
        }
        return content;
    }

    private void setContentWithQte(EditText editText, float quantity) {
        setContent(addEmplAndQteToScannedText(editText, quantity));
        // The builder is dropped only after setContent has taken its text.
        stringBuilderQte = null;

    }

    private void setJustContent(EditText editText) {
        setContent(addEmplacementToScannedText(editText));
        stringBuilderQte = null;

    }

    private String addEmplacementToScannedText(EditText editText) {
        stringBuilderQte = new StringBuilder();
        // The placeholder entry means no real emplacement exists, so only the code is written.
        if (isEmplacementsOn && !empList.contains("--Aucune Emplacement--")) {
            int emplacementInt = emplacements.getSelectedItemPosition();
            String emplacementStr = empList.get(emplacementInt);
            // With code "123", separator ";" and emplacement "A1" the result is "123;A1".
            stringBuilderQte.append(editText.getText().toString())
                    .append(separator)
                    .append(emplacementStr);
        } else {
            stringBuilderQte.append(editText.getText().toString());
        }
        return stringBuilderQte.toString();
    }

    private String addEmplAndQteToScannedText(EditText editText, float quantity) {
        stringBuilderQte = new StringBuilder();
        if (isEmplacementsOn && !empList.contains("--Aucune Emplacement--")) {
            int emplacementInt = emplacements.getSelectedItemPosition();
            String emplacementStr = empList.get(emplacementInt);
            // The order is code, quantity, emplacement; code "123", quantity 2.5, separator ";"
            // and emplacement "A1" give "123;2.5;A1".
            stringBuilderQte.append(editText.getText().toString())
                    .append(separator)
                    .append(quantity)
                    .append(separator)
                    .append(emplacementStr);
        } else {
            stringBuilderQte.append(editText.getText().toString())
                    .append(separator)
                    .append(quantity);
        }
        return stringBuilderQte.toString();
    }

    private void setContent(String strToAdd) {
        // An empty string changes nothing: no line, no count update and no prompt.
        if (!strToAdd.isEmpty()) {
            stringBuilderNo = new StringBuilder();
            stringBuilderNo.append(editText.getText().toString())
                    .append(strToAdd)
                    .append(lineJumper);
            editText.setText(stringBuilderNo.toString());
            // Moves the caret to the end so the newest line stays visible.
            editText.setSelection(editText.getText().length());
            countLine();
            editText2.setText("");
            stringBuilderNo = null;
            // Resetting the flag makes the next key event clear editText2 before the next code is
            // typed.
            isStartWriting = false;
            // countLine has just set nbrScanned to at least 1, so this opens the prompt on the
            // 10th, 20th and later lines; for example, appending the tenth line gives 10 % 10 ==
            // 0.
            if (nbrScanned % 10 == 0)
                warning();
        }
    }

    // ask the user whether to add the scanned codes to the file
    private void warning() {
        // Uses the prompt layout; confirming it writes and clears the buffer just like the Add
        // button.
        handelAddToFileDialog(R.layout.ask_add_tofile_dialog_layout);
    }

    private void deleteOne(EditText editText) {
        text = getLinesFromEditText(editText);
        stringBuilderSupp = new StringBuilder();
        // Copies every line except the last; an empty buffer gives size - 1 = -1, so nothing is
        // copied and the buffer stays empty. Blank lines are dropped as well, because
        // getLinesFromEditText skips them.
        for (int i = 0; i < text.size() - 1; i++) {
            stringBuilderSupp.append(text.get(i))
                    .append(lineJumper.toString());
        }
        editText.setText(stringBuilderSupp.toString());
        editText.setSelection(editText.getText().length());
        stringBuilderSupp = null;
    }


    private void checkpermission() {
        // request the storage permissions from the user if the api is less than 30
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is what onRequestPermissionsResult receives; below API 30 both
                // storage permissions are requested together.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }

    }

    // this method to count list of codes rows in editText
    private void countLine() {
        int lineNbrs = getLinesFromEditText(editText).size();
        lineNumber.setText(String.valueOf(lineNbrs));
        // Kept in step with the displayed count so setContent can test it for multiples of ten.
        this.nbrScanned = lineNbrs;
    }

    // this method to count list of codes rows in a file
    private void countFileLnes() {
        // The Handler is created on the main thread, so the count runs later on the same thread
        // and is not computed during the current callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                linesInFile.setText(String.valueOf(fileCenter.countLinesInFile(saved_files, FileCenter.STORAGE_PATH, false)));
            }
        });

    }

    // tell the user to create or choose a file first when no file is selected
    private void handelDialogMessage() {
        MessageAlertFragment messageAlertFragment = new MessageAlertFragment(MainActivity.this, "Voulez creér ou choisez un fichier !");
        messageAlertFragment.show(getSupportFragmentManager(), "MessageAlertFragment");
    }

    void sendEnterKey() {
        // KEYCODE_ENTER is 66, so the shell command injects an Enter key event through the input
        // tool.
        String command = "input keyevent " + KeyEvent.KEYCODE_ENTER;
        Runtime runtime = Runtime.getRuntime();
        try {
            // The process is started without waiting for it, and a failure to start is only
            // printed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open the settings of Android to allow the all files access permission
     */
    private void requestAllStoragRequest() {
        // From API 30 on, all-files access must be granted in the system settings screen; this
        // only opens the screen and does not wait for the user's choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent in = new Intent();
                in.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivity(in);
            }
        }
    }

    /**
     * Method to update the count of files and :
     * Emplacements
     * Codes
     */
    private void updateAllCounting() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int nbrFiles = 0;
                int nbrCodes = 0;
                int nbrEmplacements;
                File root = new File(FileCenter.STORAGE_PATH);
                // File.list returns null when the folder is missing or unreadable, which leaves
                // the file count at 0.
                String[] files = root.list();
                if (files != null)
                    nbrFiles = files.length;
                // Codes are summed over fileCenter.filesList, while the file count above counts
                // every entry that File.list returns for the root folder.
                List<String> fileList = fileCenter.filesList(FileCenter.STORAGE_PATH);
                for (String file :
                        fileList) {
                    nbrCodes += fileCenter.countLinesInFile(file, FileCenter.STORAGE_PATH, false);
                }
                nbrFilesET.setText(String.valueOf(nbrFiles));
                nbrCodesET.setText(String.valueOf(nbrCodes));
                // The emplacement count is read from its own folder, not from STORAGE_PATH.
                nbrEmplacements = fileCenter.countLinesInFile("emplacement.txt", FileCenter.STORAGE_EMPLACEMENT_PATH, false);
                nbrEmplcementsET.setText(String.valueOf(nbrEmplacements));
            }
        });

    }
}
