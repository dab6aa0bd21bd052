package com.jalriria.playlinksdk.system.domain_logic.rewards;

import com.jalriria.playlinksdk.api.PSDomainRewards;

/**
 * Rewards domain as the SDK holds it.
 */
public interface PSDomainLogicRewards extends PSDomainRewards {
}
