// Stand-in for mParticle's custom event: a name, a type, custom attributes and whether it is to be uploaded.
package com.mparticle;

import java.util.Map;

public class MPEvent extends BaseEvent {
    private final String mEventName;
    private final MParticle.EventType mEventType;
    private boolean mShouldUpload = true;
    boolean mScreen;

    private MPEvent(String eventName, MParticle.EventType eventType) {
        mEventName = eventName;
        mEventType = eventType;
    }

    public String getEventName() {
        return mEventName;
    }

    /** True for a screen view logged through MParticle.logScreen. */
    public boolean isScreenEvent() {
        return mScreen;
    }

    public static class Builder {
        private final MPEvent mEvent;

        public Builder(String eventName, MParticle.EventType eventType) {
            mEvent = new MPEvent(eventName, eventType);
        }

        public Builder customAttributes(Map<String, String> attributes) {
            mEvent.setCustomAttributes(attributes);
            return this;
        }

        public Builder shouldUploadEvent(boolean shouldUpload) {
            mEvent.mShouldUpload = shouldUpload;
            return this;
        }

        public MPEvent build() {
            return mEvent;
        }
    }
}
