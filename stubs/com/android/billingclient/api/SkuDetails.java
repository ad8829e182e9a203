// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetails: a product listing read
// from its JSON form.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Skips Play Billing's constructor checks, which throw IllegalArgumentException when the parsed
 * listing has an empty productId or type.
 */
public final class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return json.optString("freeTrialPeriod");
    }

    public String getTitle() {
        return json.optString("title");
    }
}
