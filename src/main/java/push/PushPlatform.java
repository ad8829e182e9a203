package push;

/**
 * The push services an SNS platform endpoint can belong to; name() is the platform's key in the
 * published message JSON.
 */
public enum PushPlatform {
    ADM, GCM, APNS, APNS_SANDBOX, HCM
}
