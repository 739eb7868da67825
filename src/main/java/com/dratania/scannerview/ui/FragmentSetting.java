/*
 * Loads the settings screen and fills the "saved_files" list preference with the names of the
 * files under STORAGE_PATH, so that one of them can be picked. When no file is found, "base.txt"
 * is offered as the only choice.
 */
package com.dratania.scannerview.ui;

import static com.dratania.scannerview.filesHandler.FileCenter.STORAGE_PATH;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.dratania.scannerview.R;
import com.dratania.scannerview.filesHandler.FileCenter;

import java.util.List;

public class FragmentSetting extends PreferenceFragmentCompat {

    private FileCenter fileCenter;
    private List<String> listFiles;
    String[] values;
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings,rootKey);
        ListPreference listPreference= findPreference("saved_files");
        fileCenter= new FileCenter(getContext(), STORAGE_PATH);
        listFiles= fileCenter.filesList(STORAGE_PATH);
        if(listFiles.isEmpty() || listPreference == null){
            listPreference.setEntries(new String[]{"base.txt"});
            listPreference.setEntryValues(new String[]{"base.txt"});
        }
        else {
          // The array has exactly the list's size, so toArray fills it in place and both calls
          // return this same array; each entry therefore also serves as its own stored value.
          values = new String[listFiles.size()];
            listPreference.setEntries(listFiles.toArray(values));
            listPreference.setEntryValues(listFiles.toArray(values));
            // When the preference holds no value yet, "base.txt" is the value it starts from.
            listPreference.setDefaultValue("base.txt");
          values=null;
        }
    }
}
