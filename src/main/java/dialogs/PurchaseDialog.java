package dialogs;

/**
 * Purchase dialog state: how the current purchase was started. DialogButtonListener reads it when
 * a dialog is cancelled.
 */
public final class PurchaseDialog {
    public static int purchaseWay;
}
