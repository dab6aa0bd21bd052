/*
 * Two helpers for tests. createProviders creates every provider the package manager lists, by
 * class name, in descending initOrder. crashlyticsEvents joins with newlines every file whose name
 * starts with event, up to five directory levels below the given directory. Tests poll
 * crashlyticsEvents because Crashlytics writes those files in the background.
 */
package com.jalriria.myvegas.example;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Android's part that Robolectric does not do: it creates the providers the manifest declares, highest init order first;
 * and it reads back what Crashlytics wrote on the device.
 */
public final class AndroidHost {
    public static void createProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Descending order, so a provider with initOrder 10 is created before one with 0.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo info : providers) {
            // Each provider is created with its declared ProviderInfo; a class that is not a
            // ContentProvider makes asSubclass throw.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** The events Crashlytics has written so far; "" while it moves its files. */
    public static String crashlyticsEvents(Path files) {
        try (Stream<Path> found = Files.find(files, 5, (file, attributes) -> file.getFileName().toString().startsWith("event"))) {
            return found.map(file -> {
                try {
                    return Files.readString(file);
                } catch (IOException e) {
                    // A file that vanishes or cannot be read between listing and reading
                    // contributes an empty string instead of failing the poll.
                    return "";
                }
            }).collect(Collectors.joining("\n"));
        } catch (IOException | UncheckedIOException e) {
            return "";
        }
    }
}
