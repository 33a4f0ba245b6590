// Stand-in for the analytics SDK's SAPropertyPlugin (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.plugin.property;

import com.ld.analytics.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertyFilter;

/** A plug-in the SDK asks, per event, whether it applies and then lets add properties. */
public abstract class SAPropertyPlugin {
    public abstract boolean isMatchedWithFilter(SAPropertyFilter filter);

    public abstract void properties(SAPropertiesFetcher fetcher);
}
