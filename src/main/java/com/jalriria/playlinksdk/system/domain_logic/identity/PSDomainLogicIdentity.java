package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.api.PSDomainIdentity;

/**
 * Identity domain as the SDK holds it.
 */
public interface PSDomainLogicIdentity extends PSDomainIdentity {
}
