/*
 * Registered as a JAX-RS provider for every media type, as both a message body reader and a
 * message body writer of Object. The constructor sets items to an empty array and reads several
 * static values into locals that it does not keep.
 */
package app.provider;

import java.nio.charset.Charset;
import java.util.Properties;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import members.AdultMemberListener;

import serializer.BillingManager;
import serializer.EventLogger;
import serializer.SerializerFeature;

import config.DefaultProperties;

@Produces(MediaType.WILDCARD)
@Consumes(MediaType.WILDCARD)
@Provider
final public class JsonBodyProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

    /**
     * Assigned only in the constructor, and always an empty array.
     */
    @Deprecated
    public final EventLogger[] items;

    static {
        Class<StreamingOutput> streamingOutputType = StreamingOutput.class;
        Class<Response> responseType = Response.class;
    }

    /**
     * Reading these static fields makes the JVM initialize the classes that declare them when the
     * provider is constructed.
     */
    public JsonBodyProvider() {
        Charset.forName("UTF-8");
        this.items = new EventLogger[0];
        Properties map = DefaultProperties.defaults;
        BillingManager manager = BillingManager.instance;
        String[] list = AdultMemberListener.keys;
        SerializerFeature orderField = SerializerFeature.QuoteFieldNames;
    }

}
