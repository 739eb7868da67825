/*
 * Drives the app under Robolectric the way a user would. Each test starts the launcher activity on
 * an emptied storage folder, then scans codes as key events, presses buttons, answers dialogs,
 * opens menu screens and changes preferences. It then checks the fields, files and toasts that
 * result. The helpers share the controller and activity fields, and every helper that acts idles
 * the main looper, so work the app posted is done before the next check. Files are written and
 * read directly in FileCenter's folders, so a test can set up content and verify what the app
 * saved.
 */
package com.dratania.scannerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratania.scannerview.filesHandler.Articles;
import com.dratania.scannerview.filesHandler.FileCenter;
import com.dratania.scannerview.ui.FragmentSetting;
import com.dratania.scannerview.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScannerViewTest {

    /**
     * Kept so that settings() and turn() can pause, resume or recreate the same activity.
     */
    ActivityController<? extends Activity> controller;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        // FileCenter keeps the storage folder of the first test: the device keeps it for every test
        File storage = new File(FileCenter.STORAGE_PATH).getParentFile().getParentFile();
        // Each test begins with no files, so the base.txt that start() checks for must come from
        // the app itself.
        deleteAll(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir("sdcard"); // a device has a storage volume
        // The package manager's launcher intent names the activity class from the manifest, so the
        // test starts whatever the app declares as its entry screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dratania.scannerview");
        controller = start(launcher);
        activity = (MainActivity) controller.get();
        shadowOf(activity).clearNextStartedActivities(); // the all-files access settings
    }

    /**
     * Children are deleted first because File.delete removes only empty folders. A plain file has
     * null listFiles and is deleted directly, and a false result from delete is not checked.
     */
    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children) deleteAll(child);
        file.delete();
    }

    // starts the activity that the intent names, as Android does
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Class.forName turns the intent's component name into the class to build. setup() then
        // takes the activity through create, start and resume until it is visible.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Idling here lets work posted during startup finish before the caller looks at any view.
        idle();
        return started;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the current text of a field on the main screen; the view with that id is cast to
     * EditText.
     */
    String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once, and the idle then runs what it posted, such as a
     * dialog fragment being shown.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    // the scanner types each character as a key event, then Enter
    void scan(String code) {
        View editText2 = activity.findViewById(R.id.editText2);
        // The virtual keyboard map turns each character into the key down and up events a keyboard
        // sends, so the field's key handling sees the code as typed.
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray()))
            editText2.dispatchKeyEvent(event);
        // Enter is sent as a down then an up event, like a real press; scan("") sends only this
        // Enter.
        editText2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        editText2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    // types into the dialog's own field (if any), then presses its button
    static void answer(String typed, int button) {
        // The dialog Robolectric saw last. The cast holds for the dialogs package, which builds
        // every dialog with the androidx AlertDialog.Builder.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The custom frame holds the view passed to setView, so its first child is the EditText of
        // AlertFragment or CreateFileAlertFragment. Pass null for dialogs that have no field.
        if (typed != null)
            ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(typed);
        // button is a DialogInterface constant such as BUTTON_POSITIVE; performClick runs the same
        // listener as a tap.
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Runs the toolbar menu item with that id as if it were chosen, without opening the menu
     * first.
     */
    void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Robolectric records the intent a menu item starts instead of starting it, so start() builds
     * that activity by hand and returns it already set up.
     */
    Activity open(int menuId) throws Exception {
        menu(menuId);
        return start(shadowOf(activity).getNextStartedActivity()).get();
    }

    static void longPress(RecyclerView list, String name) {
        item(list, name).performLongClick();
        idle();
    }

    /**
     * Only the children laid out at that moment are searched, so an item scrolled out of view
     * gives null; each child is cast to TextView.
     */
    static View item(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name))
                return list.getChildAt(i);
        return null;
    }

    /**
     * Creates the folder chain first, then writes the bytes in the platform charset, replacing any
     * file with that name.
     */
    static void write(String folder, String name, String content) throws Exception {
        Files.createDirectories(new File(folder).toPath());
        Files.write(new File(folder, name).toPath(), content.getBytes());
    }

    static String read(String folder, String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder, name).toPath()));
    }

    /**
     * Writes one preference straight into the default store, then pauses and resumes the main
     * activity, which is when the tests expect it to take up the new value. A Boolean is stored as
     * a boolean; any other value is cast to String.
     */
    void settings(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // commit stores the value synchronously, so it is in place before the resume below reads
        // it.
        editor.commit();
        controller.pause().resume();
        idle();
    }

    // the screen is recreated (turned) while a dialog is open: the dialog closes
    void turn() {
        controller.recreate();
        // recreate replaces the activity object; without this line, later helpers would act on the
        // destroyed one.
        activity = (MainActivity) controller.get();
        idle();
        // Requires a dialog to have been shown in this test, since getLatestDialog is dereferenced
        // here.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void start() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // From an empty folder, the app ends up with base.txt selected as the title, one file
        // counted, and no codes, locations or lines.
        assertTrue(new File(FileCenter.STORAGE_PATH, "base.txt").isFile());
        assertEquals("base", toolbar.getTitle().toString());
        assertEquals("1", text(R.id.nbrFiles));
        assertEquals("0", text(R.id.nbrCodes));
        assertEquals("0", text(R.id.nbrEmplsTt));
        assertEquals("0", text(R.id.linesInFile));
        System.out.println("MainActivity démarrée : fichier " + toolbar.getTitle() + ", " + text(R.id.nbrFiles) + " fichier(s)");

        activity.onRequestPermissionsResult(0, new String[0], new int[0]); // a cancelled request
        assertFalse(activity.isFinishing());
        deleteAll(new File(FileCenter.STORAGE_PATH)); // no storage access yet
        controller.pause().resume();
        idle();
        // After the resume, the file count is read again from the now missing folder, giving 0.
        assertEquals("0", text(R.id.nbrFiles));
    }

    @Test
    public void scanInEachQuantityMode() throws Exception {
        // The default mode writes the bare code, "one" appends ",1.0", and "enter" asks for a
        // quantity and writes it as a float, so "2.5" gives "C3,2.5".
        scan("A1");
        settings("quantity_enter_sett", "one");
        scan("B2");
        settings("quantity_enter_sett", "enter");
        scan("C3");
        answer("2.5", DialogInterface.BUTTON_POSITIVE);
        assertEquals("A1\r\nB2,1.0\r\nC3,2.5\r\n", text(R.id.editText));

        // Two locations, the separator ";" and location mode on. Selecting position 1 picks R2, so
        // E5 with quantity 3 becomes "E5;3.0;R2" and F6 in the "no" mode becomes "F6;R2".
        write(FileCenter.STORAGE_EMPLACEMENT_PATH, "emplacement.txt", "R1;Rayon 1\r\nR2;Rayon 2\r\n");
        settings("separator_sett", ";");
        settings("switch_preference_1", true);
        Spinner spinner = activity.findViewById(R.id.spinnerEmplacement);
        spinner.setSelection(1);
        scan("E5");
        answer("3", DialogInterface.BUTTON_POSITIVE);
        settings("quantity_enter_sett", "no");
        spinner.setSelection(1);
        scan("F6");
        assertTrue(text(R.id.editText).endsWith("C3,2.5\r\nE5;3.0;R2\r\nF6;R2\r\n"));
        assertEquals("5", text(R.id.lineNumber));

        for (int i = 0; i < 4; i++) scan("G" + i);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        scan("H");
        assertEquals("10", text(R.id.lineNumber));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "add to file?"
        answer(null, DialogInterface.BUTTON_NEGATIVE);

        settings("quantity_enter_sett", "enter");
        // In enter mode, D4 with an empty quantity and an empty code answered with "." both add
        // nothing, so the count stays at 10.
        scan("D4");
        answer("", DialogInterface.BUTTON_POSITIVE);
        scan("");
        answer(".", DialogInterface.BUTTON_POSITIVE);
        assertEquals("10", text(R.id.lineNumber));
        // Leaves a quantity dialog open so that turn() can check it closes.
        scan("");
        turn();
    }

    @Test
    public void manualEntry() {
        // The OK button is hidden until switch_preference_2 is on; after that, a text of one space
        // adds nothing, so only M1 is listed.
        assertEquals(View.GONE, activity.findViewById(R.id.button_ok).getVisibility());
        settings("switch_preference_2", true);
        EditText editText2 = activity.findViewById(R.id.editText2);
        editText2.setText("M1");
        click(activity, R.id.button_ok);
        editText2.setText(" ");
        click(activity, R.id.button_ok);
        assertEquals("M1\r\n", text(R.id.editText));
    }

    @Test
    public void deleteTheLastLine() {
        scan("A");
        scan("B");
        click(activity, R.id.deleteButton);
        // Delete removes only the last line, B, and the line count drops from 2 to 1.
        assertEquals("A\r\n", text(R.id.editText));
        assertEquals("1", text(R.id.lineNumber));
    }

    @Test
    public void clearTheListAfterConfirm() {
        scan("A");
        click(activity, R.id.clearButton);
        // "Non" keeps the list and "Oui" empties it and resets the count. A clear dialog closed by
        // turning the screen leaves B in the list.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("A\r\n", text(R.id.editText));
        click(activity, R.id.clearButton);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(R.id.editText));
        assertEquals("0", text(R.id.lineNumber));
        scan("B");
        click(activity, R.id.clearButton);
        turn();
        assertEquals("B\r\n", text(R.id.editText));
    }

    @Test
    public void editTheList() {
        scan("A");
        EditText hidentext = activity.findViewById(R.id.hidentext);
        // A long press copies the list into hidentext. Cancel drops the edits, while modify
        // replaces the list, recounts its lines (2 here) and hides the panel.
        activity.findViewById(R.id.editText).performLongClick();
        assertEquals("A\r\n", hidentext.getText().toString());
        hidentext.setText("X\r\n");
        click(activity, R.id.button_cancel);
        assertEquals("A\r\n", text(R.id.editText));
        activity.findViewById(R.id.editText).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hidenscrollview).getVisibility());
        hidentext.setText("X\r\nY\r\n");
        click(activity, R.id.button_modif);
        assertEquals("X\r\nY\r\n", text(R.id.editText));
        assertEquals("2", text(R.id.lineNumber));
        assertEquals(View.GONE, activity.findViewById(R.id.hidenscrollview).getVisibility());
    }

    @Test
    public void saveTheListIntoTheSelectedFile() throws Exception {
        click(activity, R.id.addButton);
        // With an empty list, the add button shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        scan("A");
        scan("B");
        click(activity, R.id.addButton);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("A\r\nB\r\n", read(FileCenter.STORAGE_PATH, "base.txt"));
        assertEquals("", text(R.id.editText));
        assertEquals("2", text(R.id.linesInFile));
        assertEquals("2", text(R.id.nbrCodes));

        new File(FileCenter.STORAGE_PATH, "locked.txt").mkdir(); // a file that can't be written
        settings("saved_files", "locked.txt");
        scan("C");
        click(activity, R.id.addButton);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        // When the chosen file can't be written, the list is kept rather than cleared.
        assertEquals("C\r\n", text(R.id.editText));

        settings("saved_files", "");
        // With no file chosen, a message asking for one appears instead of the confirm dialog; it
        // is left open for turn().
        scan("C");
        click(activity, R.id.addButton);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("choisez un fichier"));
        turn();
    }

    @Test
    public void newFileFromTheMenu() {
        menu(R.id.newFile);
        // The typed name gets ".txt" added and the file count goes to 2. The same name a second
        // time only shows a toast.
        answer("stock", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(FileCenter.STORAGE_PATH, "stock.txt").isFile());
        assertEquals("2", text(R.id.nbrFiles));
        menu(R.id.newFile);
        answer("stock", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Fichier stock exist déja !", ShadowToast.getTextOfLatestToast());
        menu(R.id.newFile);
        turn();
    }

    @Test
    public void filesScreen() throws Exception {
        // Tapping a file shows its content in the same screen, and back hides it again.
        write(FileCenter.STORAGE_PATH, "base.txt", "A\r\n");
        write(FileCenter.STORAGE_PATH, "stock.txt", "S\r\n");
        Activity files = open(R.id.fileList);
        RecyclerView list = files.findViewById(R.id.filesRecyclerView);
        EditText content = files.findViewById(R.id.fileContentInList);
        assertEquals(2, list.getChildCount());
        item(list, "stock.txt").performClick();
        idle();
        assertEquals("S\r\n", content.getText().toString());
        files.onBackPressed();
        assertEquals(View.GONE, content.getVisibility());

        // After two long presses on the same item, the delete button is hidden; a third is
        // followed by a confirmed delete, which removes the file and its row.
        longPress(list, "stock.txt");
        longPress(list, "stock.txt");
        assertEquals(View.GONE, files.findViewById(R.id.delete_button).getVisibility());
        longPress(list, "stock.txt");
        click(files, R.id.delete_button);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(FileCenter.STORAGE_PATH, "stock.txt").exists());
        assertEquals(1, list.getChildCount());

        // Clear, once confirmed, empties base.txt but keeps the file.
        longPress(list, "base.txt");
        click(files, R.id.clear_button);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", read(FileCenter.STORAGE_PATH, "base.txt"));

        // Forty more files make the list longer than the screen. After scrolling, the last child
        // on screen still shows the delete button on a long press.
        for (int i = 0; i < 40; i++) write(FileCenter.STORAGE_PATH, "f" + i + ".txt", "");
        RecyclerView many = open(R.id.fileList).findViewById(R.id.filesRecyclerView);
        many.scrollToPosition(40);
        idle();
        View last = many.getChildAt(many.getChildCount() - 1);
        longPress(many, ((TextView) last).getText().toString());
        assertEquals(View.VISIBLE, ((View) many.getParent()).findViewById(R.id.delete_button).getVisibility());
    }

    @Test
    public void locationsScreen() throws Exception {
        Activity locations = open(R.id.menuEmplacement);
        EditText code = locations.findViewById(R.id.code_emplacement);
        EditText libelle = locations.findViewById(R.id.libelle_emplacement);
        Spinner spinner = locations.findViewById(R.id.spinner_emp_to_delete);
        // With both fields empty, a toast asks for them; a code without a label writes nothing.
        click(locations, R.id.add_emplac_button);
        assertEquals("Voulez saiser le code et le libelle !", ShadowToast.getTextOfLatestToast());
        code.setText("R9"); // no libelle: nothing is written
        click(locations, R.id.add_emplac_button);
        File locked = new File(FileCenter.STORAGE_EMPLACEMENT_PATH, "emplacement.txt");
        locked.mkdirs(); // a file that can't be written: what was typed stays
        libelle.setText("Rayon R9");
        click(locations, R.id.add_emplac_button);
        assertEquals("R9", code.getText().toString());
        locked.delete();
        // R1 a second time is refused with a message dialog, so the file holds R1 and R2 once
        // each, written as code, comma, label.
        for (String location : new String[]{"R1", "R2", "R1"}) {
            code.setText(location);
            libelle.setText("Rayon " + location);
            click(locations, R.id.add_emplac_button);
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Code emplacement exist déja!", message.getText().toString());
        assertEquals("R1,Rayon R1\r\nR2,Rayon R2\r\n", read(FileCenter.STORAGE_EMPLACEMENT_PATH, "emplacement.txt"));

        // Position 1 is R2; confirming removes its line and leaves the spinner with one entry.
        spinner.setSelection(1);
        click(locations, R.id.delete_empl_button);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("R1,Rayon R1\r\n", read(FileCenter.STORAGE_EMPLACEMENT_PATH, "emplacement.txt"));
        assertEquals(1, spinner.getCount());

        // With location mode on, the scan on the main screen gets the remaining R1, giving "X,R1",
        // and one location is counted.
        settings("switch_preference_1", true);
        scan("X");
        assertEquals("X,R1\r\n", text(R.id.editText));
        assertEquals("1", text(R.id.nbrEmplsTt));

        // Clearing empties the locations file and disables the clear button.
        click(locations, R.id.clear_empl_button);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", read(FileCenter.STORAGE_EMPLACEMENT_PATH, "emplacement.txt"));
        assertFalse(locations.findViewById(R.id.clear_empl_button).isEnabled());
    }

    @Test
    public void settingsScreen() throws Exception {
        // A second file makes two choices in saved_files. The values set here reach the main
        // screen after it resumes: stock as the title, the OK button shown, and "A,1.0" saved into
        // stock.txt.
        new File(FileCenter.STORAGE_PATH, "stock.txt").createNewFile();
        SettingActivity setting = (SettingActivity) open(R.id.Option);
        FragmentSetting fragment = (FragmentSetting) setting.getSupportFragmentManager().findFragmentById(R.id.settings);
        ListPreference savedFiles = fragment.findPreference("saved_files");
        assertEquals(2, savedFiles.getEntryValues().length);
        savedFiles.setValue("stock.txt");
        ((ListPreference) fragment.findPreference("quantity_enter_sett")).setValue("one");
        ((SwitchPreferenceCompat) fragment.findPreference("switch_preference_2")).setChecked(true);
        setting.finish();
        controller.pause().resume();
        idle();

        assertEquals("stock", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_ok).getVisibility());
        scan("A");
        click(activity, R.id.addButton);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("A,1.0\r\n", read(FileCenter.STORAGE_PATH, "stock.txt"));
    }

    @Test
    public void articlesFromAFile() throws Exception {
        // The first line is a header, and each later line is label, barcode, article code. An
        // unknown barcode, an empty article column and an empty file each give "".
        write(FileCenter.STORAGE_PATH, "articles.txt", "libelle,bareCode,article\r\nPommes,111,A1\r\nPoires,222,\r\nPrunes,333,C3\r\n");
        Articles articles = new Articles("articles.txt", activity);
        assertEquals("A1", articles.getArticleCode("111"));
        assertEquals("Pommes", articles.getLibelle("111"));
        assertEquals("", articles.getArticleCode("999"));
        assertEquals("", articles.getLibelle("999"));
        assertEquals("", articles.getArticleCode("222"));
        assertEquals("C3", articles.getArticleCode("333"));
        write(FileCenter.STORAGE_PATH, "empty.txt", "");
        assertEquals("", new Articles("empty.txt", activity).getArticleCode("111"));
    }
}
