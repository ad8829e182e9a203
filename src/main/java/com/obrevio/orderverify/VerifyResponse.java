package com.obrevio.orderverify;

/**
 * The "data" object of an order-verify reply, read with Gson: the verified product's type, base
 * plan and expiry time (epoch ms).
 */
public class VerifyResponse {
    private int type;
    private String basePlanId;
    private long expiryTime;

    public int getType() {
        return type;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
