package com.fyber.marketplace.fairbid.impl;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.config.global.r;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.marketplace.fairbid.bridge.MarketplaceAdLoadListener;

/**
 * Runnable that starts loading one ad response through a flow controller for a placement of the
 * auction context e_2. It picks the provider configured for that placement, fills extra user
 * parameters from the response's impression data and the global configuration, and hands them to
 * that provider. It then casts the controller to the flow type, copies the auction's mute setting
 * onto it and starts the load with a callback built around this runnable.
 */
public final class c implements Runnable {

    public final e e_2;
    public final com.fyber.inneractive.sdk.response.e a;
    public final com.fyber.inneractive.sdk.interfaces.c b;
    public final InneractiveUnitController c;
    public final MarketplaceAdLoadListener d;

    public c(e auctionContext,
                               InneractiveUnitController inneractiveUnitController,
                               MarketplaceAdLoadListener marketplaceAdLoadListener,
                               com.fyber.inneractive.sdk.response.e inneractiveAdResponse,
                               com.fyber.inneractive.sdk.interfaces.c flowController) {
        e_2 = auctionContext;
        a = inneractiveAdResponse;
        b = flowController;
        c = inneractiveUnitController;
        d = marketplaceAdLoadListener;
    }

    @Override
    public final void run() {
        // Get the desired feature provider if specified
        r featureProvider = e_2.mMarketplaceAuctionParameters.getFeatureProvider(e_2.mPlacementId);
        // When the auction parameters hold no provider for this placement, the one returned by
        // r.a() is used instead.
        if (featureProvider == null) {
            featureProvider = r.a();
        }

        com.fyber.inneractive.sdk.config.global.e extraUserParams = new com.fyber.inneractive.sdk.config.global.e();
        ImpressionData impressionData = a.r;
        // A response without impression data leaves the demand id null rather than failing.
        extraUserParams.a = ((impressionData != null) ? impressionData.getDemandId() : null);
        try {
            // If this value fails to parse as a long, the error is only logged, b is not assigned
            // and loading continues.
            extraUserParams.b = Long.valueOf(IAConfigManager.N.d);
        } catch (NumberFormatException exception) {
            IAlog.a("invalid publisherId");
        }

        featureProvider.a(extraUserParams);

        boolean muted = e_2.mMuted;
        b loadCallback = new b(this);

        // The cast requires the controller to be a flow.k; any other type throws
        // ClassCastException here, before the mute flag or the load is applied.
        com.fyber.inneractive.sdk.flow.k flow = (com.fyber.inneractive.sdk.flow.k) b;
        flow.h = muted;
        flow.a(null, a, featureProvider, loadCallback, null);
    }
}
