/*
 * Static helper that deep-copies an object by writing it with Java serialization into a byte
 * buffer and reading it back, which yields a new object graph.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtilities {

    private static final String TAG = ObjectUtilities.class.getSimpleName();

    /**
     * Copies a Serializable object and everything it holds. Returns null if it cannot be copied.
     */
    public static Object deepCopy(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The output stream is closed before the bytes are read, which flushes everything into
            // the buffer.
            try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
                output.writeObject(object);
            }
            try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return input.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A non-Serializable object throws NotSerializableException, which is an IOException,
            // so it ends here and yields null. A null argument copies to null without error.
            Log.e(TAG, "deepCopy: " + object + " cannot be copied", e);
            return null;
        }
    }
}
