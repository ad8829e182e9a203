/*
 * Jersey auto-discoverable hook whose configure registers nothing, so discovering it leaves the
 * feature context unchanged; it is declared with priority 1999.
 */
package app.provider;

import javax.annotation.Priority;
import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

@Priority(1999)
final public class AutoDiscoverableFeature implements AutoDiscoverable {

    @Override
    public void configure(FeatureContext context) {
        // Nothing to register.
    }

}
