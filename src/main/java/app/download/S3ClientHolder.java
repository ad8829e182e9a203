package app.download;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.obrevio.melleria.helper.LocalServers;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * The shared S3 client (bucket familycalendar), signed with the Cognito identity pool in
 * US_EAST_1 like the DynamoDB client.
 */
public final class S3ClientHolder {

    public static AmazonS3Client client;

    public static AWSCredentialsProvider getCredentials(Context context) {
        return LocalServers.credentials(context,
                app.util.MonthNames.getIdentityPoolId(context), Regions.US_EAST_1);
    }

    public static AmazonS3Client getS3Client(Context context) {
        if (client == null) {
            client = LocalServers.point(new AmazonS3Client(getCredentials(context)), LocalServers.S3);
        }
        return client;
    }
}
