/*
 * Static helpers that check whether a class can be loaded by name and create one through its
 * no-argument constructor. They return false or null instead of throwing.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

public class ReflectionUtilities {

    private static final String TAG = ReflectionUtilities.class.getSimpleName();

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also runs the class's static initializers, and an error raised there
            // is not caught here.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Creates the class through its no-argument constructor. Returns null if it cannot.
     */
    public static Object initiateClassByReflection(String className) {
        try {
            // getDeclaredConstructor finds a private constructor too, but newInstance then fails
            // with IllegalAccessException. An exception thrown by the constructor arrives as
            // InvocationTargetException. Both are caught below.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "initiateClassByReflection: " + className + " cannot be created", e);
            return null;
        }
    }
}
