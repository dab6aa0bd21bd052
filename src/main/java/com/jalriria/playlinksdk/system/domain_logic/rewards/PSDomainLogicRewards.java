package com.jalriria.playlinksdk.system.domain_logic.rewards;

import com.jalriria.playlinksdk.api.PSDomainRewards;

/**
 * Rewards domain as the SDK holds it.
 */
public interface PSDomainLogicRewards extends PSDomainRewards {

    /**
     * Reports that the rewards portal was shown.
     */
    void portalView();

    /**
     * Reports a reward bought with loyalty points.
     */
    void purchase(String partnerName, double lpCost, double lpBalance, String rewardId);
}
