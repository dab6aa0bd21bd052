/*
 * Holds several MoPub creatives in a map keyed by their group key. Calls to fill, update and check
 * completeness are passed on to every member. select picks one member for getSelected. The group
 * itself carries only an ad type and a creative id.
 */
package com.safedk.android.analytics.brandsafety.creatives.networks;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps several MoPub creatives keyed by group key and forwards lookups and completeness checks to
 * all of them.
 */
public class MopubCreativeGroup extends AdCreative {
    private Map<String, AdCreative> creativesBy;
    private AdCreative selected;

    public MopubCreativeGroup(BrandSafetyUtils.AdType adType, String creativeId, List<AdCreative> creatives) {
        // The group's own title, content and domain are all null. Its real data lives in the
        // members.
        super(adType, "com.mopub", creativeId, null, null, null);

        creativesBy = new HashMap<>();
        for (AdCreative adCreative : creatives) {
            // Every list element is cast to MopubCreative, so any other AdCreative subtype throws
            // ClassCastException here. A null group key is still stored, since HashMap accepts a
            // null key.
            creativesBy.put(((MopubCreative)adCreative).groupKey, adCreative);
        }

    }

    @Override
    public void select(String key) {
        // An unknown key replaces any earlier selection with null. getSelected also returns null
        // if select was never called.
        selected = creativesBy.get(key);
    }

    @Override
    public AdCreative getSelected() {
        return selected;
    }

    @Override
    public boolean fillById(Map<Integer, AdCreative> creativeByChecksum) {
        boolean filled = false;
        for (AdCreative creative : creativesBy.values()) {
            // The non-short-circuit |= calls every member even after one has returned true. The
            // result is true if any member filled.
            filled |= creative.fillById(creativeByChecksum);
        }
        return filled;
    }

    @Override
    public boolean updateById(Map<Integer, AdCreative> creativeByChecksum) {
        boolean updated = false;
        for (AdCreative creative : creativesBy.values()) {
            updated |= creative.updateById(creativeByChecksum);
        }
        return updated;
    }

    @Override
    public boolean updateByKey(Map<String, AdCreative> creativeByKey) {
        boolean updated = false;
        for (AdCreative creative : creativesBy.values()) {
            updated |= creative.updateByKey(creativeByKey);
        }
        return updated;
    }

    @Override
    public boolean isIncomplete() {
        boolean incomplete = false;
        for (AdCreative creative : creativesBy.values()) {
            // For example, with three members and one incomplete, the result is true. An empty
            // group is never incomplete.
            incomplete |= creative.isIncomplete();
        }
        return incomplete;
    }
}
