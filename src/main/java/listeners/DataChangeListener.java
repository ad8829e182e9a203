package listeners;

/** Host of the offer and subscription dialogs. */
public interface DataChangeListener {
    void onDialogClosed();

    void onOfferClosed();

    void onOfferExpired();

    void onPurchaseCompleted();
}
