package listeners;

/** Receives the repeat rule chosen in the repeat dialog and the rule with its end chosen in the repeat end dialog. */
public interface EndListener {
    void onRepeatRuleSelected(String rule);
}
