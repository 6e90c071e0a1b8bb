/*
 * Stand-in for SnappyDB's DBFactory (its native store cannot load on this JVM): opens a store
 * named by the caller under the context's files folder.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context, String name) throws SnappydbException {
        File folder = new File(context.getFilesDir(), name);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SnappydbException("Cannot create the store " + folder, null);
        }
        return new DB(folder);
    }
}
