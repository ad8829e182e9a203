/*
 * Turns the purchase counters held in the billing listener's state into a whole-number percentage
 * and reports it to that state's progress callback, if one is set. Run as a Runnable, it reads the
 * counters at that moment and changes nothing itself.
 */
package com.obrevio.melleria.helper;

import java.util.HashMap;

public final class ProgressReporter implements Runnable {




    public final BillingCallback listener;

    public ProgressReporter(BillingCallback billingListener) {
        this.listener = billingListener;
    }

    @Override
    public void run() {


        double skuCount = 0;

        // Counters are keyed by small integers. A missing key counts as 0, so an empty map yields
        // a progress of 0.
        HashMap<Integer, Long> purchaseCounts=this.listener.state.purchaseCounts;
        if(purchaseCounts.containsKey(5)){
            skuCount=(double)purchaseCounts.get(5).longValue();
        }else {
            skuCount = (double)0.0f;
        }

        double validatedCount;
        if (purchaseCounts.containsKey(4)){
            validatedCount = (double) purchaseCounts.get(4).longValue();
        }else {
            validatedCount = (double)0.0f;
        }

        double processCount ;
        if (purchaseCounts.containsKey(7)) {
             processCount = (double)purchaseCounts.get(7).longValue();


        } else {
            processCount = (double)0.0f;
        }

        double validateCount ;
        if (purchaseCounts.containsKey(2)) {
            validateCount = (double)purchaseCounts.get(2).longValue();

        } else {
            validateCount = (double)0.0f;
        }
        if(processCount>0||validateCount>0){

        }

        double errorCount;
        if (purchaseCounts.containsKey(8)) {
             errorCount = (double)purchaseCounts.get(8).longValue();

        } else {
            errorCount = (double)0.0f;
        }

        double totalCount ;
        if (purchaseCounts.containsKey(0)) {
            totalCount = (double)purchaseCounts.get(0).longValue();

        } else {
            totalCount = (double)0.0f;
        }


        double progress;
        // Progress is the share of the count under key 0 that is not counted under key 8; for
        // example, 3 and 10 give 1 - 3/10 = 0.7, reported as floor(70.0) = 70. When either count
        // is zero the result is 0, never 100, and the division by zero is avoided.
        if (errorCount == 0f || totalCount == 0f) {
            progress = (double)0.0f;

        } else {
            progress = (double)1.0f - (errorCount / totalCount);

        }


        if (this.listener.state.progressCallback != null) {
            this.listener.state.progressCallback.onProgress(Math.floor( progress*100));


        }








    }
}
