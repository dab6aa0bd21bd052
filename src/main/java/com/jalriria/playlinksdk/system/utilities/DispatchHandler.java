/*
 * Each call starts a new named thread and waits for it, so the caller stays blocked for the whole
 * task.
 */
package com.jalriria.playlinksdk.system.utilities;

/**
 * Runs work off the calling thread.
 */
public class DispatchHandler {

    /**
     * Runs the runnable on a background thread and returns once it has finished.
     */
    public void syncDispatchToBackground(Runnable runnable) {
        Thread background = new Thread(runnable, DispatchHandler.class.getSimpleName());
        background.start();
        try {
            background.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the method returns while the task may still be running;
            // re-setting the flag lets the caller see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
