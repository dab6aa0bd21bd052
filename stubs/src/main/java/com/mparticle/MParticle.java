// Stand-in for mParticle's Android SDK (the served version lacks members the code calls; its servers cannot be had):
// start keeps the options and runs the identify request they carry; logged events are kept and can be read back.
package com.mparticle;

import android.content.Context;
import android.content.Intent;

import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MParticle {
    public enum Environment { AutoDetect, Development, Production }
    public enum LogLevel { NONE, ERROR, WARNING, DEBUG, VERBOSE, INFO }
    public enum OperatingSystem { ANDROID, FIRE_OS }
    public enum IdentityType { Other, CustomerId, Facebook, Google, Email, Other2, Other3, MobileNumber }
    public enum EventType { Other, Transaction }

    private static volatile MParticle sInstance;
    private static IdentityApi sIdentity = new IdentityApi();

    private final MParticleOptions mOptions;
    private final List<BaseEvent> mEvents = new ArrayList<>();
    private final AtomicInteger mUploads = new AtomicInteger();
    private final MessagingApi mMessaging = new MessagingApi();
    private String mPushToken;
    private String mPushSenderId;

    private MParticle(MParticleOptions options) {
        mOptions = options;
    }

    public static MParticle getInstance() {
        return sInstance;
    }

    public static void setInstance(MParticle instance) {
        sInstance = instance;
    }

    /** Keeps the options and runs their identify request; the identify task hears the outcome. */
    public static void start(MParticleOptions options) {
        MParticle started = new MParticle(options);
        sInstance = started;
        // The identify request completes inside start here, so the task hears its outcome before
        // start returns; in mParticle the request goes to its identity service and the outcome
        // arrives later.
        BaseIdentityTask identify = started.Identity().identify(options.mIdentifyRequest);
        BaseIdentityTask task = options.mIdentifyTask;
        if (task != null) {
            identify.addSuccessListener(task::setSuccessful).addFailureListener(task::setFailed);
        }
    }

    /** Forgets the instance, its events and every user. */
    public static void reset(Context context) {
        sInstance = null;
        sIdentity = new IdentityApi();
    }

    public MParticleOptions getOptions() {
        return mOptions;
    }

    public IdentityApi Identity() {
        return sIdentity;
    }

    public MessagingApi Messaging() {
        return mMessaging;
    }

    /**
     * Events are only kept in memory here, with no batching or sending, unlike in mParticle.
     */
    public void logEvent(BaseEvent event) {
        synchronized (mEvents) {
            mEvents.add(event);
        }
    }

    public void logScreen(String screenName, Map<String, String> attributes) {
        MPEvent screen = new MPEvent.Builder(screenName, EventType.Other).customAttributes(attributes).build();
        screen.mScreen = true;
        logEvent(screen);
    }

    /** Every event logged on this instance, oldest first. */
    public List<BaseEvent> getLoggedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    /** There is no server to upload to here: the events stay readable through getLoggedEvents, the uploads asked through getUploadCount. */
    public void upload() {
        mUploads.incrementAndGet();
    }

    /** How many uploads were asked of this instance. */
    public int getUploadCount() {
        return mUploads.get();
    }

    public void logPushRegistration(String token, String senderId) {
        mPushToken = token;
        mPushSenderId = senderId;
    }

    /** There is no push service here to report the opening to. */
    public void logNotificationOpened(Intent intent) {
    }

    public class MessagingApi {
        public void enablePushNotifications(String senderId) {
            mPushSenderId = senderId;
        }

        public void disablePushNotifications() {
            mPushSenderId = null;
            mPushToken = null;
        }
    }
}
