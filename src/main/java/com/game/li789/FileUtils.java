/*
 * Static helpers for text files in the app's private internal storage, all working through the
 * given Context. writeToFile appends, clearDataOnFile truncates by reopening in private mode, and
 * readFromFile returns the whole file line by line. Errors are logged and swallowed, so callers
 * get an empty string or no change instead of an exception.
 */
package com.game.li789;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    private static FileUtils instance;

    static final String TAG = "FileUtils";

    private FileUtils() { }

    public static void clearDataOnFile(String filename, Context context) {
        try {
            // MODE_PRIVATE truncates an existing file, so writing "" leaves it empty. A file that
            // does not exist is created empty.
            OutputStreamWriter outStream = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outStream.write("");
            outStream.close();
            Log.i(TAG, "clearDataOnFile -> " + filename + " -> DONE");
        } catch (FileNotFoundException e) {
            Log.i(TAG, "clearDataOnFile -> File not found: " + e.toString());
        } catch (IOException e) {
            Log.i(TAG, "clearDataOnFile -> Cannot read file: " + e.toString());
        }
    }

    /**
     * Returns one lazily created instance, although every helper here is static and needs none.
     */
    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    public static String readFromFile(String filename, Context context) {
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(filename);
            if (inputStream != null) {
                // Uses the platform's default charset to decode the bytes.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    // Every line, including the last, gets a trailing "\n". For example, a file
                    // holding "a\nb" returns "a\nb\n", and an empty file returns "".
                    stringBuilder.append(receiveString);
                    stringBuilder.append("\n");
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.i(TAG, "writeToFile -> File not found: " + e.toString());
        } catch (IOException e) {
            Log.i(TAG, "writeToFile -> Cannot read file: " + e.toString());
        }

        // A missing or unreadable file yields "".
        return ret;
    }

    public static void writeToFile(String filename, String data, Context context) {
        try {
            // MODE_APPEND adds to the end of the file, so repeated calls accumulate data until
            // clearDataOnFile empties it.
            OutputStreamWriter outStream = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_APPEND));
            outStream.write(data);
            outStream.close();
            Log.i(TAG, "writeToFile -> " + filename + " -> DONE");
        } catch (IOException e) {
            Log.i(TAG, "writeToFile -> ERROR: " + e.toString());
        }
    }
}
