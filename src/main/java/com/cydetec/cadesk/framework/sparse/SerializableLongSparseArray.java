/*
 * Serializes a LongSparseArray by writing its entry count and then each key followed by its value.
 * Deserializing reads back in that same order and refills the array through put.
 */
package com.cydetec.cadesk.framework.sparse;

import android.util.LongSparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A LongSparseArray that travels in an Intent as a Serializable extra. LongSparseArray's own
 * fields are not serialized, so its entries are written and read here, key then value.
 */
public class SerializableLongSparseArray<E> extends LongSparseArray<E> implements Serializable {
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the class's own fields first, so readObject must read them first too.
        out.defaultWriteObject();
        int size = size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeLong(keyAt(i));
            // Each value must itself be serializable, or writing throws an exception.
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // LongSparseArray is not Serializable, so its no-argument constructor runs on reading, and
        // the array starts empty before put fills it.
        in.defaultReadObject();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The cast is unchecked: a value of the wrong type fails only where it is later used.
            put(in.readLong(), (E) in.readObject());
        }
    }
}
