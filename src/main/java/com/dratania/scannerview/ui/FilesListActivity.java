/*
 * Shows the files under STORAGE_PATH in a RecyclerView, shows a tapped file's content in an
 * EditText that is normally hidden, and lets the user delete or empty a set of files picked by
 * long press. Long presses toggle a name in filesToDelete while the adapter toggles its own
 * highlight for the same row, so the two stay in step only through that shared gesture. The delete
 * and clear buttons are shown only while at least one file is picked. After a confirmed delete or
 * clear, delete() and clear() reload the list from disk, reset the adapter's highlights and empty
 * filesToDelete, then hide the buttons.
 */
package com.dratania.scannerview.ui;

import static com.dratania.scannerview.filesHandler.FileCenter.STORAGE_PATH;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratania.scannerview.R;
import com.dratania.scannerview.dialogs.ClearAlertFragment;
import com.dratania.scannerview.dialogs.DeleteFileAlertFragment;
import com.dratania.scannerview.filesHandler.FileCenter;

import java.util.ArrayList;
import java.util.List;

public class FilesListActivity extends AppCompatActivity {

    private Toolbar toolbar = null;
    private RecyclerView recyclerView = null;
    private ListeFilesAdapter listeFilesAdapter = null;
    private FileCenter fileCenter = null;
    private EditText hidenEditText = null;
    private ClearAlertFragment clearDialog;
    /**
     * Names picked by long press; the same list is handed to FileCenter for deletion or clearing.
     */
    private List<String> filesToDelete = null;
    private Button deleteButton = null;
    private Button clearButton = null;
    private DeleteFileAlertFragment deleteFileAlertFragment;
    private SharedPreferences sharedPreferences;
    private String separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_list);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read in onCreate only; the separator is passed into FileCenter and not used elsewhere in
        // this screen.
        separator = sharedPreferences.getString("separator_sett", ",");
        deleteFileAlertFragment = new DeleteFileAlertFragment(this, R.layout.delete_file_dialog_layout);
        filesToDelete = new ArrayList<String>();
        fileCenter = new FileCenter(this, separator);
        recyclerView = findViewById(R.id.filesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The file names are read once here; they are reloaded only after a delete or clear,
        // through updateAdapter.
        listeFilesAdapter = new ListeFilesAdapter(fileCenter.filesList(STORAGE_PATH), this);
        recyclerView.setAdapter(listeFilesAdapter);
        hidenEditText = findViewById(R.id.fileContentInList);
        clearDialog = new ClearAlertFragment(this, R.layout.clear_dialog_layout);
        deleteButton = findViewById(R.id.delete_button);
        clearButton = findViewById(R.id.clear_button);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listeFilesAdapter.setOnClickListner(new ListeFilesAdapter.OnClickListner() {
            @Override
            public void onClick(String fileName) {
                // The content view is made visible first, then filled on the main thread's queue
                // after this click handler returns.
                hidenEditText.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the whole file into the text view each time a name is tapped,
                        // replacing any content shown before.
                        hidenEditText.setText(fileCenter.getFileContent(fileName, STORAGE_PATH, false));
                    }
                });
            }

            @Override
            public void onLongClick(String filename) {
                // A second long press on the same name unselects it, matching the adapter, which
                // flips that row's highlight back.
                if (filesToDelete.contains(filename)) {
                    filesToDelete.remove(filename);
                } else filesToDelete.add(filename);
                // The buttons follow the size of the selection, so they disappear once the last
                // picked file is unselected.
                if (filesToDelete.isEmpty()) {
                    deleteButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handelDeleteFilesDialog();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handelClearDialog();
            }
        });
    }

    /**
     * Order matters: files are removed first, the list is then reread from disk so deleted names
     * vanish, and updateAdapter resets every highlight; filesToDelete is emptied last so the
     * selection and the highlights both end empty.
     */
    private void delete() {
        fileCenter.deleteFiles(filesToDelete, STORAGE_PATH);
        listeFilesAdapter.updateAdapter(fileCenter.filesList(STORAGE_PATH));
        filesToDelete.clear();
        deleteButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Same sequence as delete(), but the files are emptied rather than removed, so their names
     * remain in the refreshed list with no highlight.
     */
    private void clear() {
        fileCenter.clearFiles(filesToDelete, STORAGE_PATH);
        listeFilesAdapter.updateAdapter(fileCenter.filesList(STORAGE_PATH));
        filesToDelete.clear();
        deleteButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides an open file view; the next one leaves the screen.
        if (hidenEditText.getVisibility() == View.VISIBLE) {
            hidenEditText.setVisibility(View.GONE);
        } else super.onBackPressed();
    }

    private void handelDeleteFilesDialog() {
        deleteFileAlertFragment.show(getSupportFragmentManager(), "ClearAlertFragment");
        // The positive button both acts on the files and resets the selection through delete().
        deleteFileAlertFragment.setOnDialogClickListner(new DeleteFileAlertFragment.OnDialogClickListner() {
            @Override
            public void onPositiveClick() {
                delete();
            }
        });
    }

    private void handelClearDialog() {
        clearDialog.show(getSupportFragmentManager(), "ClearAlertFragment");
        // Same pattern as the delete dialog, ending in clear().
        clearDialog.setOnDialogClickListner(new ClearAlertFragment.OnDialogClickListner() {
            @Override
            public void onPositiveClick() {
                clear();
            }
        });
    }
}
