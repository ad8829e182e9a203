/*
 * Waits 300 ms on the calling thread, then sends empty message 0 to purchaseHandler. An
 * interruption is printed and the message is still sent.
 */
package com.obrevio.melleria.activity;

public final class GoldDelayedMessageTask implements Runnable {
    public final ChristmasGold christmasGold;
    
    public GoldDelayedMessageTask(ChristmasGold christmasGold) {
        this.christmasGold = christmasGold;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        christmasGold.purchaseHandler.sendEmptyMessage(0);
    }
}
