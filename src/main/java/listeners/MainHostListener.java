package listeners;

/** Main screen host: the discount offered to the user. */
public interface MainHostListener {
    double getDiscount();
}
