// Stand-in for mParticle's base type of logged events: the custom attributes an event carries.
package com.mparticle;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {
    private Map<String, String> mCustomAttributes = new HashMap<>();

    public Map<String, String> getCustomAttributes() {
        return mCustomAttributes;
    }

    public void setCustomAttributes(Map<String, String> attributes) {
        mCustomAttributes = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
    }
}
