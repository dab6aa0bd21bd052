/*
 * Seven levels whose value equals their declared position, from None at 0 to Verbose at 6; for
 * example, Error is 2 and Debug is 5.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Log levels, from the quietest to the most verbose: a level declared after another logs more.
 * Unity reads the value.
 */
public enum PSLogLevel {
    None(0),
    Assert(1),
    Error(2),
    Warning(3),
    Info(4),
    Debug(5),
    Verbose(6);

    public final int value;

    PSLogLevel(int value) {
        this.value = value;
    }
}
