/*
 * Loads a comma-separated article table and answers barcode lookups. The constructor reads the
 * file through FileCenter and passes the text to constructDataFromFile, which fills three parallel
 * lists (barcode, article code, label) by matching each field to the title in the same position on
 * the first line. The lookups find a barcode's position and return the entry at that position in
 * another list, or an empty string.
 */
package com.dratania.scannerview.filesHandler;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Articles {
    private final Context context;
    private List<String> lines;

    private String fileContent;
    private BufferedReader linesReader;
    private String line;
    /**
     * These are constant variables, which lets them serve as case labels below; a title must match
     * one exactly, or its column is ignored.
     */
    private final String BARE_CODE = "bareCode";
    private final String CODE_ARTICLE = "article";
    private final String LIBELLE = "libelle";
    private List<String> column;
    private List<String> bareCode = new ArrayList<String>();
    private List<String> articleCode = new ArrayList<String>();
    private List<String> libelle = new ArrayList<String>();
    private List<String> titles;
    private int j;
    private FileCenter fileCenter;

    private final String STORAGE_PATH = "/storage/emulated/0/barecodes/";
    private String fileName;


    public Articles(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
        fileCenter = new FileCenter(context, ",");
        // A missing file yields null from FileCenter after a toast, so the lists stay empty and
        // every lookup returns an empty string.
        constructDataFromFile(fileCenter.getFileContent(fileName, FileCenter.STORAGE_PATH, true));
    }

    public List<String> getBareCode() {
        return bareCode;
    }

    public String getArticleCode(String scannedBarecode) {
        if (bareCode.contains(scannedBarecode)) {
            // indexOf returns the first match, so with duplicate barcodes the earliest row wins;
            // positions only line up if every row filled all three lists.
            return articleCode.get(bareCode.indexOf(scannedBarecode));
        }
        return "";
    }

    public String getLibelle(String scannedBarecode) {
        if (bareCode.contains(scannedBarecode)) {
            return libelle.get(bareCode.indexOf(scannedBarecode));
        }
        return "";
    }

    // The first line holds the column titles; each column is sorted by its title.
    private void constructDataFromFile(String fContent) {
        if (fContent == null || fContent.isEmpty()) return;
        linesReader = new BufferedReader(new StringReader(fContent));
        lines = new ArrayList<>();
        try {
            while ((line = linesReader.readLine()) != null) {
                lines.add(line);
            }
            titles = new ArrayList<>(
                    Arrays.asList(lines.get(0).split(",", -1))
            );
            // The title line is walked too, so each list starts with its own title; e.g. titles
            // bareCode,article,libelle and row 123,A1,Pen give bareCode [bareCode, 123], and
            // getLibelle of 123 returns Pen from index 1.
            for (String oneLine : lines) {
                column = new ArrayList<>(
                        Arrays.asList(oneLine.split(",", -1))
                );
                for (j = 0; j < column.size(); j++) {
                    // A row with more fields than the title line makes titles.get throw
                    // IndexOutOfBoundsException, which the IOException handler does not catch.
                    switch (titles.get(j)) {
                        case BARE_CODE:
                            bareCode.add(column.get(j));
                            break;
                        case CODE_ARTICLE:
                            articleCode.add(column.get(j));
                            break;
                        case LIBELLE:
                            libelle.add(column.get(j));
                            break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from this class's own fixed path, not FileCenter's, and adds to the lists already
     * filled instead of clearing them.
     */
    public void redFromFile(String fileName) {
        File file = new File(STORAGE_PATH + fileName);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (file.exists()) {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\r\n");
                    Log.i("dddddd", line);
                }
                constructDataFromFile(stringBuilder.toString());
            } else {
                Toast.makeText(context, "Le fichier " + fileName + " n'est exist pas!", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
