/*
 * Reports rewards activity on the event bus. Each call builds a PSInfoEvent and a PSCustomerEvent
 * under the same event name and publishes both with no limitation, the info event first and the
 * customer event second. The customer event carries a role tag and, on purchase, only the point
 * balance, while the info event gets the full purchase details. Constants holds the event names,
 * tags and attribute keys that both calls share.
 */
package com.jalriria.playlinksdk.system.domain_logic.rewards;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

import java.util.Date;
import java.util.Locale;

public class PSDomainLogicRewardsImpl extends PSDomainLogicCompact implements PSDomainLogicRewards {

    private static final String TAG = PSDomainLogicRewardsImpl.class.getSimpleName();
    /**
     * Bus that both events of each call are published on; it is read through getEventBus and
     * assigned in the constructor.
     */
    public PSServiceEventBus mEventBus;

    public PSDomainLogicRewardsImpl(PSServiceEventBus eventBus) {
        this.mEventBus = eventBus;
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }


    @Override
    public String logTAG() {
        return TAG;
    }

    @Override
    public void portalView() {
        // One Date is shared by both events, so the info and customer records carry the same
        // timestamp.
        Date currentDate = new Date();
        PSInfoEvent infoEvent = new PSInfoEvent(Constants.PS_REWARDS_PORTAL_VIEW, currentDate);
        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARDS_PORTAL_VIEW, currentDate);

        customerEvent.setTag(Constants.PS_REWARDS_VIEWER);
        // The event name also serves as the topic passed to publishEvent, and no owner value is
        // given.
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, infoEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, customerEvent, PSEventLimitationType.NONE);
    }

    @Override
    public void purchase(String partnerName, double lpCost, double lpBalance, String rewardId) {
        Date currentDate = new Date();
        // "%.0f" rounds half-up to a whole number with no grouping, so 1234.5 becomes "1235" and
        // 99.4 becomes "99". Locale.US keeps the digits ASCII whatever the device locale.
        String lpCostFormatted = String.format(Locale.US, "%.0f", lpCost);
        String lpBalanceFormatted = String.format(Locale.US, "%.0f", lpBalance);

        PSEvent infoEvent = new PSInfoEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, currentDate);
        infoEvent.addAttribute(Constants.PARTNER_NAME, partnerName);
        infoEvent.addAttribute(Constants.LP_COST, lpCostFormatted);
        infoEvent.addAttribute(Constants.LP_BALANCE, lpBalanceFormatted);
        infoEvent.addAttribute(Constants.REWARD_ID, rewardId);

        // The customer event carries only the balance; the cost, partner and reward id stay on the
        // info event.
        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, currentDate);
        customerEvent.setTag(Constants.PS_REWARD_PURCHASER);
        customerEvent.addAttribute(Constants.LP_BALANCE, lpBalanceFormatted);
        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, infoEvent,PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, customerEvent, PSEventLimitationType.NONE);

    }

    /**
     * Event names here are used both as the event's own name and as the bus topic.
     */
    public static class Constants {
        public static final String PS_REWARDS_PORTAL_VIEW = "ps_rewards_portal_view";
        public static final String PS_REWARDS_VIEWER = "ps_rewards_viewer";
        public static final String PS_REWARD_PURCHASE_COMPLETE = "ps_reward_purchase_complete";
        public static final String PARTNER_NAME = "partner_name";
        public static final String LP_COST = "lp_cost";
        public static final String LP_BALANCE = "lp_balance";
        public static final String REWARD_ID = "reward_id";
        public static final String PS_REWARD_PURCHASER = "ps_reward_purchaser";
    }


}
