/*
 * Stand-in for io.realm.mongodb.AppConfiguration (Realm object server, not served here): only the
 * builder calls RealmManager makes.
 */
package io.realm.mongodb;

public class AppConfiguration {
    private final String appId;
    private final String appName;

    AppConfiguration(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public static class Builder {
        private final String appId;
        private String appName;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public AppConfiguration build() {
            return new AppConfiguration(appId, appName);
        }
    }
}
