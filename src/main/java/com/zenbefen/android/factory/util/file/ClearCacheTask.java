/*
 * Deletes the contents of the image loader's cache folder on a background thread, then calls the
 * listener on the main thread from onPostExecute. delete walks depth first, so each child folder
 * is emptied before it is removed; the top folder itself goes only with deleteFolder.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbefen.android.util.HGLImageLoader;

import java.io.File;

/**
 * Empties the image cache off the main thread, then tells the listener. With deleteFolder the
 * cache folder goes too.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private final File cacheDir;
    private final boolean deleteFolder;
    private final ClearListener listener;

    public interface ClearListener {
        void clearNext();
    }

    public ClearCacheTask(Context context, boolean deleteFolder, ClearListener listener) {
        this.cacheDir = new File(context.getCacheDir(), HGLImageLoader.getCacheDir());
        this.deleteFolder = deleteFolder;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        delete(cacheDir, deleteFolder);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.clearNext();
    }

    private static void delete(File file, boolean self) {
        // listFiles returns null for a plain file or a folder it cannot read, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
