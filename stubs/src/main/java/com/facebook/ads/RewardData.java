// Stand-in for Facebook Audience Network (5.x-style API): the user and currency a rewarded video's
// reward is granted to.
package com.facebook.ads;

public class RewardData {
    final String userId;
    final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
