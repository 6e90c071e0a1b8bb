/*
 * Stand-in for SnappyDB's DB (its native store cannot load on this JVM): one file per key in the
 * store's folder, holding the value in Java's own serialization, so entries survive a reopen.
 */
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

public class DB {

    private final File folder;

    DB(File folder) {
        this.folder = folder;
    }

    public boolean exists(String key) throws SnappydbException {
        // Each key names a file in the folder, so only keys that are valid file names work here,
        // unlike SnappyDB, which takes any string.
        return new File(folder, key).isFile();
    }

    public <T extends Serializable> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
        return getArray(key, className);
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T[] getArray(String key, Class<T> className) throws SnappydbException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(folder, key)))) {
            Object[] stored = (Object[]) in.readObject();
            T[] values = (T[]) Array.newInstance(className, stored.length);
            System.arraycopy(stored, 0, values, 0, stored.length);
            return values;
        } catch (IOException | ClassNotFoundException | ClassCastException | ArrayStoreException e) {
            throw new SnappydbException("Cannot read " + key, e);
        }
    }

    public void put(String key, Serializable[] value) throws SnappydbException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new SnappydbException("Cannot write " + key, e);
        }
    }

    public void close() throws SnappydbException {
        // Every call opens and closes its own file, so no handle is left to release.
    }
}
