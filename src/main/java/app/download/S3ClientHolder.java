package app.download;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * The shared S3 client (bucket familycalendar), signed with the Cognito identity pool in
 * US_EAST_1 like the DynamoDB client.
 */
public final class S3ClientHolder {

    public static AmazonS3Client client;

    public static CognitoCachingCredentialsProvider getCredentials(Context context) {
        return new CognitoCachingCredentialsProvider(context,
                app.util.MonthNames.getIdentityPoolId(context), Regions.US_EAST_1);
    }

    public static AmazonS3Client getS3Client(Context context) {
        if (client == null) {
            client = new AmazonS3Client(getCredentials(context));
        }
        return client;
    }
}
