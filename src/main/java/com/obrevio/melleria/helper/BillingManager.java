package com.obrevio.melleria.helper;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.j_2;
import com.obrevio.melleria.activity.ActivityTaskRunner;
import com.obrevio.melleria.dao.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * BillingManager
 * - 负责 Google Play Billing 的连接与释放
 * - 对外以回调形式传递结果（{@link BillingListener}）
 */
public final class BillingManager {

    /**
     * 主回调：将 Billing 结果通过接口返回给调用方
     */
    public interface BillingListener {
        void onProductsLoaded(ArrayList inappquerylist);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

        void onPurchaseAcknowledged(Purchase purchase);

        void onPurchaseHistoryLoaded(ArrayList purchaseHistoryRecordList);

        void onBillingFailed();
    }

    public final Context context;
    public BillingListener listener;

    // BillingClient 和连接状态
    public com.android.billingclient.api.d billingClient;
    /**
     * runWhenReady runs its task immediately only while this flag is true.
     */
    public boolean connected;
    public int retryCount = 0;


    public BillingManager(Context context, BillingListener listener) {
        this.context = context;
        this.listener = listener;

        a1.a_2 clientParams = new a1.a_2();
        BillingCallbackForwarder forwarder = new BillingCallbackForwarder(this);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // 创建 BillingClient
        com.android.billingclient.api.d client = billingClient =
                new com.android.billingclient.api.d(clientParams, context, forwarder);

        // 连接就绪后执行任务 5
        ActivityTaskRunner readyTask = new ActivityTaskRunner(this, 5);
        client.g(new BillingSetupCallback(this, readyTask));
    }

    /**
     * 确保在连接成功后执行任务；若未连接，会触发重连然后再执行任务
     */
    public void runWhenReady(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            // Once disconnect has cleared billingClient, the runnable is never run.
            if (billingClient != null) {
                billingClient.g(new BillingSetupCallback(this, runnable));
            }
        }
    }

    /**
     * 释放 BillingClient
     */
    public void disconnect() {
        // The client and listener are cleared only when billingClient.a() returns true; otherwise
        // both stay set.
        if (billingClient != null && billingClient.a()) {
            billingClient.d();
            billingClient = null;
            listener = null;
        }
    }

    /**
     * 将商品详情转换为 FileInfo（项目内部数据模型）
     * 注意：这里只对 SUBS 类型做了处理，其他类型返回 null
     */
    public static FileInfo toSubscriptionEntity(j_2 productDetails) {
        FileInfo fileinfo;
        if (productDetails.d.equals("subs")) {// 仅处理 SUBS
            fileinfo = new FileInfo();
            List offerList = productDetails.h;
            if (offerList != null && offerList.size() > 0) {
                for (j_2.d offers : (List<j_2.d>) offerList) {// 遍历订阅优惠
                    // For fc_ars_1w_t5, only the offer whose a equals "weekly-t4-20241107" is
                    // read. Every field is overwritten on each phase, so the last phase wins.
                    if (productDetails.c.equals("fc_ars_1w_t5")) {
                        if (offers.a.equals("weekly-t4-20241107")) {
                            for (j_2.b_2 paymentPhase : (ArrayList<j_2.b_2>) offers.c.a) {
                                fileinfo.uuid = paymentPhase.a;
                                fileinfo.timestamp = paymentPhase.b;
                                // filePath is set only for a phase with d == 2 whose b is 0, so it
                                // can stay null.
                                if (paymentPhase.d == 2) {
                                    fileinfo.fileType = offers.b;
                                    if (fileinfo.timestamp == 0L) {
                                        fileinfo.filePath = paymentPhase.c;
                                    }
                                } else {
                                    fileinfo.fileName = offers.b;
                                }
                            }
                        }
                    } else {
                        // Other products read the phases of the first offer, once for each offer
                        // in the list. Each pass overwrites the fields, so the last offer's b ends
                        // up in fileType or fileName.
                        for (j_2.b_2 paymentPhase : (ArrayList<j_2.b_2>) ((j_2.d) offerList.get(0)).c.a) {
                            fileinfo.uuid = paymentPhase.a;
                            fileinfo.timestamp = paymentPhase.b;
                            if (paymentPhase.d == 2) {
                                if (fileinfo.timestamp == 0L) {
                                    fileinfo.filePath = paymentPhase.c;
                                }
                                fileinfo.fileType = offers.b;

                            } else {
                                fileinfo.fileName = offers.b;
                            }
                        }
                    }

                }
            }
        } else {
            fileinfo = null;
        }
        return fileinfo;
    }
}
