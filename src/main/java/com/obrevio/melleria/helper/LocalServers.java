package com.obrevio.melleria.helper;

import android.content.Context;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting that points the app at the local stand-ins of its hosts (stubs/start-servers.sh).
 * When the system property melleria.localServers is "true", the AWS clients use http://127.0.0.1
 * endpoints (S3 path-style) and the static credentials local/local instead of the Cognito identity
 * pool, and the URLs naming the login, servlet, time, store and Mandrill hosts go to the stand-in on
 * the port below. Unset, every client and URL stays as the code builds it.
 */
public final class LocalServers {

    public static final String PROPERTY = "melleria.localServers";

    public static final int DYNAMODB = 4567;
    public static final int S3 = 4568;
    public static final int SNS = 4569;
    public static final int LOGIN = 4570;
    public static final int SERVLET = 4571;
    public static final int MANDRILL = 4572;

    private static final HashMap<String, Integer> HOSTS = new HashMap<String, Integer>();
    private static final Pattern URL = Pattern.compile("^https?://([^/:?#]+)(:\\d+)?");

    static {
        HOSTS.put("auth.example", LOGIN);
        HOSTS.put("auth-sandbox.example", LOGIN);
        HOSTS.put("famcalandroidsecured.beesoft.io", SERVLET);
        HOSTS.put("sync.example", SERVLET);
        HOSTS.put("sync-service.example", SERVLET);
        HOSTS.put("notify.example", SERVLET);
        HOSTS.put("www.google.com", SERVLET);
        HOSTS.put("www.amazon.com", SERVLET);
        HOSTS.put("play.google.com", SERVLET);
        HOSTS.put("mandrillapp.com", MANDRILL);
    }

    public static boolean on() {
        return Boolean.getBoolean(PROPERTY);
    }

    public static AWSCredentialsProvider credentials(Context context, String identityPoolId, Regions region) {
        if (on()) {
            return new StaticCredentialsProvider(new BasicAWSCredentials("local", "local"));
        }
        return new CognitoCachingCredentialsProvider(context, identityPoolId, region);
    }

    /** Call after setRegion, which would reset the endpoint. */
    public static <T extends AmazonWebServiceClient> T point(T client, int port) {
        if (on()) {
            client.setEndpoint("http://127.0.0.1:" + port);
            if (client instanceof AmazonS3Client) {
                ((AmazonS3Client) client).setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
        }
        return client;
    }

    public static String url(String url) {
        if (!on() || url == null) {
            return url;
        }
        Matcher m = URL.matcher(url);
        if (!m.find() || !HOSTS.containsKey(m.group(1))) {
            return url;
        }
        return "http://127.0.0.1:" + HOSTS.get(m.group(1)) + url.substring(m.end());
    }
}
