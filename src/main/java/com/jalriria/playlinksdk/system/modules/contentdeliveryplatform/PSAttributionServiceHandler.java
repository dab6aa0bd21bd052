/*
 * Links two outside SDKs. It tags Adjust sessions with the mParticle user id so that attributions
 * line up with that user. It also writes the user's global email-unsubscribe choice as an
 * attribute on the current mParticle user.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;

import java.util.HashMap;

/**
 * Ties the attribution services to the platform's user, and hands the user's marketing choices to
 * the services the platform feeds.
 */
public class PSAttributionServiceHandler {

	public static final String PARTNER_PARAMETER_MPID = "mpid";
	public static final String ATTRIBUTE_GLOBAL_EMAIL_UNSUBSCRIBE = "global_email_unsubscribe";

	public final Context mContext;
	public final HashMap<PSFeatureFlags, Boolean> mActiveFeatures;

	public PSAttributionServiceHandler(Context context, HashMap<PSFeatureFlags, Boolean> activeFeatures) {
		mContext = context;
		mActiveFeatures = activeFeatures;
	}

	/**
	 * Adjust's sessions carry the platform's user id from now on, so its attributions can be
	 * aliased to that user.
	 *
	 * @param mpid the platform's user id
	 */
	public void applyUserAliasing(String mpid) {
		// The value is stored under the key mpid as an Adjust session partner parameter and is
		// passed exactly as given, with no null check.
		Adjust.addSessionPartnerParameter(PARTNER_PARAMETER_MPID, mpid);
	}

	/**
	 * Records the choice on the platform's current user, from which the platform hands it on.
	 *
	 * @param unsubscribe true when the user unsubscribed from all marketing email
	 */
	public void globalEmailUnsubscribe(boolean unsubscribe) {
		// When mParticle has no current user, the choice is dropped; nothing is queued or retried.
		MParticleUser user = MParticle.getInstance().Identity().getCurrentUser();
		if (user != null) {
			user.setUserAttribute(ATTRIBUTE_GLOBAL_EMAIL_UNSUBSCRIBE, unsubscribe);
		}
	}
}
