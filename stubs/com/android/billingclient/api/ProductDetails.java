// Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetails (5.x API): one product
// with its one-time offer or its subscription offers and their pricing phases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    /** A subscription gets the base plan's offer and, when freeTrialPeriod is set, a free-trial offer on it. */
    ProductDetails(String productId, String productType, String basePlanId, String formattedPrice, long priceMicros,
                   String currency, String billingPeriod, String freeTrialPeriod) {
        // The library reads all of this from the Play service's JSON. Here the offers are built
        // from the given price, and offer tokens are plain ids such as weekly-t4-20241107:P1W or
        // weekly-t4-20241107:free-trial, not opaque tokens.
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimeOffer = null;
            subscriptionOffers = new ArrayList<>();
            List<PricingPhase> phases = new ArrayList<>();
            phases.add(new PricingPhase(formattedPrice, priceMicros, currency, billingPeriod, 0,
                    RecurrenceMode.INFINITE_RECURRING));
            subscriptionOffers.add(new SubscriptionOfferDetails(basePlanId, null,
                    basePlanId + ":" + billingPeriod, new PricingPhases(phases)));
            if (freeTrialPeriod != null) {
                List<PricingPhase> trialPhases = new ArrayList<>();
                // For weekly-t4-20241107 with P3D, the second offer has a free P3D phase of one
                // cycle, followed by the same $3.99 P1W phase as the base offer.
                trialPhases.add(new PricingPhase("Free", 0, currency, freeTrialPeriod, 1,
                        RecurrenceMode.FINITE_RECURRING));
                trialPhases.addAll(phases);
                subscriptionOffers.add(new SubscriptionOfferDetails(basePlanId, "free-trial",
                        basePlanId + ":free-trial", new PricingPhases(trialPhases)));
            }
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(formattedPrice, priceMicros, currency);
            subscriptionOffers = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class RecurrenceMode {
        public static final int INFINITE_RECURRING = 1;
        public static final int FINITE_RECURRING = 2;
        public static final int NON_RECURRING = 3;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String billingPeriod;
        private final int billingCycleCount;
        private final int recurrenceMode;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode,
                     String billingPeriod, int billingCycleCount, int recurrenceMode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
            this.recurrenceMode = recurrenceMode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
