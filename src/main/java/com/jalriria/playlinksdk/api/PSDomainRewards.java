package com.jalriria.playlinksdk.api;

/**
 * Rewards domain: rewarding methods and calls.
 */
public interface PSDomainRewards {

    /**
     * Reports that the rewards portal was shown.
     */
    void portalView();

    /**
     * Reports a reward bought with loyalty points.
     */
    void purchase(String partnerName, double lpCost, double lpBalance, String rewardId);
}
