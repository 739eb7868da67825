/*
 * Handles the app's text files under the external storage folders for barcodes and locations:
 * creating folders and .txt files, appending, reading, listing, emptying and deleting files, and
 * reading or removing lines by their separated fields. Every read goes through redFromFile, which
 * drops blank lines and counts the kept ones in linesCount; getColumn, deleteLine and
 * countLinesInFile build on it. The folder, file and writer fields are scratch values that methods
 * assign before use and mostly reset to null afterwards. Most methods that change files then ask
 * the media scanner to index the touched path.
 */
package com.dratania.scannerview.filesHandler;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dratania.scannerview.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class FileCenter {

    /**
     * mkdir creates only the last directory, so these nested paths need the inventaire folder made
     * by creatRoot to exist first.
     */
    public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/inventaire" + "/code_barre";
    public static final String STORAGE_EMPLACEMENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/inventaire" + "/emplacement";

    private File folder, file;
    private Context context;
    private String separator;
    /**
     * Grows by one for each non-empty line read in redFromFile and is reset only by
     * countLinesInFile, so plain getFileContent calls keep adding to it.
     */
    private int linesCount = 0;

    private FileWriter fileWriter;
    private FileReader fileReader;

    public FileCenter(Context context, String separator) {
        this.context = context;
        this.separator = separator;
    }

    public String getFileContent(String fileName, String path, boolean showToast) {
        return redFromFile(fileName, path, showToast);
    }

    public void creatRoot() {
        folder = new File(Environment.getExternalStorageDirectory() + "/inventaire");
        if (!folder.exists()) {
            folder.mkdir();
            folder.setReadable(true);
            folder.setWritable(true);
            scanFile(folder);
        }
        folder = null;
    }

    public boolean writIntoFile(String content, String filename, String path) {
        // Returns false with a warning toast on a null or empty name; otherwise the content is
        // appended as given, with no line break added, so callers must supply their own.
        if (filename == null || filename.equals("")) {
            Toast.makeText(context, R.string.warning_no_selected_files, Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdir();
                scanFile(folder);
            }
            file = new File(path + "/" + filename);
            // The true flag opens in append mode, so earlier content is kept.
            fileWriter = new FileWriter(file, true);
            fileWriter.append(content);
            fileWriter.flush();
            scanFile(file);
            Toast.makeText(context, R.string.write_intofile_success, Toast.LENGTH_LONG).show();
            file = null;
            folder = null;
            fileWriter.close();
            fileWriter = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void createFile(String filename, String path) {
        folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
            folder.setReadable(true);
            folder.setWritable(true);
            scanFile(folder);
        }
        // Checked again because mkdir can fail, leaving no folder to create the file in.
        if (folder.exists()) {
            // Unlike the other methods, the name passed here gets .txt added, so later calls must
            // use the full name; e.g. a name of base makes base.txt.
            file = new File(path + "/" + filename + ".txt");
            if (!file.exists()) {
                file.setReadable(true);
                file.setWritable(true);
                try {
                    // Opening a FileWriter creates the file empty; the flush and close only
                    // release it.
                    fileWriter = new FileWriter(file);
                    fileWriter.flush();
                    fileWriter.close();
                    fileWriter = null;
                    scanFile(file);
                    file = null;
                    Toast.makeText(context, "Le fichier " + filename + " est créé avec sucssès", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!filename.equals("base")) {
                Toast.makeText(context, "Fichier " + filename + " exist déja !", Toast.LENGTH_LONG).show();
            }
        }
        folder = null;
    }

    private String redFromFile(String fileName, String path, boolean showToast) {

        file = new File(path + "/" + fileName);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A missing file makes this throw FileNotFoundException, caught below, so the exists
            // check that follows decides between text and null.
            fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.equals("")) {
                    linesCount++;
                    stringBuilder.append(line).append("\r\n");
                }
            }
            fileReader.close();
            fileReader = null;
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An existing but empty file returns an empty string and a missing one returns null; e.g.
        // lines a, blank, b return a and b each followed by CRLF and add 2 to linesCount.
        if (file.exists()) {
            return stringBuilder.toString();
        } else {
            if (showToast) {
                Toast.makeText(context, "Le fichier " + fileName + " n'exist pas!", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    public List<String> filesList(String path) {
        folder = new File(path);
        List<String> filesNames = new ArrayList<String>();
        // listFiles returns null when the path is not a readable directory, which gives an empty
        // list.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (isItText(file.getName()))
                    filesNames.add(file.getName());
            }
            folder = null;
        }
        return filesNames;
    }

    public void deleteFiles(List<String> filesnames, String path){
        folder = new File(path);
       if (filesnames != null) {
           for (String filename: filesnames) {
               file = new File(path + "/" + filename);
               // Empty names and absent files are skipped; the result of delete is not checked.
               if (!filename.equals("") && file.exists()){
                   file.delete();
               }
           }
       }
       scanFile(folder);
        folder = null;
    }

    public int countLinesInFile(String fileName, String path, boolean showToast){
        // Resetting first makes the count cover only this file; e.g. lines a, blank, b return 2,
        // and a missing file returns 0.
        linesCount = 0;
        redFromFile(fileName,path,showToast);
        return linesCount;
    }

    private void scanFile(File file) {
        // Asks the media scanner to index the path, passing text as its MIME type, so the media
        // store sees the change; the callback only logs.
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()},
                new String[]{"text"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("mmpppp", path + " has been scanned");
                    }
                });
    }

    public void clearFiles(List<String> filesnames, String path){
        folder = new File(path);
        if (filesnames != null) {
            for (String filename : filesnames) {
                file = new File(path+ "/" + filename);
                if (!filename.equals("") && file.exists()) {
                    try {
                        // Opening without append truncates the file to zero length; writing an
                        // empty string adds nothing.
                        fileWriter = new FileWriter(file);
                        fileWriter.write("");
                        fileWriter.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        fileWriter = null;
        scanFile(folder);
        folder =null;
        // After the loop file holds the path of the last name in the list, which is scanned on its
        // own.
        if (file != null) {
            scanFile(file);
        }
        file = null;
    }

    public void clearOneFile(String filename, String path){
        folder = new File(path);
        if (filename != null) {
                file = new File(path+ "/" + filename);
                if (!filename.equals("") && file.exists()) {
                    try {
                        fileWriter = new FileWriter(file);
                        fileWriter.write("");
                        fileWriter.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }

        fileWriter = null;
        scanFile(folder);
        folder =null;
        if (file != null) {
            scanFile(file);
        }
        file = null;
    }

    /**
     * The separator parameter, not the field, is used here, and String.split treats it as a
     * regular expression.
     */
    public List<String> getColumn(String filename, int columnNbr, String path, boolean showToast, String separator){
        String fContent = getFileContent(filename, path, showToast);
        if (fContent == null) {
            return null;
        }
        BufferedReader linesReader = new BufferedReader(new StringReader(fContent));
        String line;
        String element;
        List<String> column = new ArrayList<>();
        try {
            while ((line = linesReader.readLine()) != null) {
                // split without a limit drops trailing empty fields, so a line with too few fields
                // throws ArrayIndexOutOfBoundsException, which is not caught; e.g. 123,A1,Pen with
                // columnNbr 1 gives A1.
                element = line.split(separator)[columnNbr];
                column.add(element);
            }
            return column;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isItText(String filename){
        return filename.endsWith(".txt");
    }

    public void deleteLine(String line, String filename, boolean showToast, String path, String separator){
        // The content is read before the FileWriter below is opened, because opening it truncates
        // the file.
        String fContent = getFileContent(filename, path, showToast);
        if (fContent == null) {
            return;
        }
        BufferedReader linesReader = new BufferedReader(new StringReader(fContent));
        String lineContent;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            file = new File(path + "/" + filename);
            fileWriter = new FileWriter(file);
            while ((lineContent = linesReader.readLine()) != null) {
                // Every line whose first field equals line is dropped, not only the first one;
                // e.g. deleting 123 from 123,A1 and 456,B2 leaves 456,B2 followed by CRLF.
                if (lineContent.split(separator)[0].equals(line)) {
                    continue;
                }
                stringBuilder.append(lineContent).append("\r\n");
                Log.i("erere", lineContent);
            }
            fileWriter.write(stringBuilder.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            file = null;
        }
    }
}
