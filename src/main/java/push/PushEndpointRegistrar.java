package push;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;

import app.util.MonthNames;
import com.obrevio.melleria.helper.LocalServers;

/**
 * Creates the SNS platform endpoint for a device's push token; its ARN is stored as
 * FamilyToken.endpointArn and is where PushSender publishes.
 */
public final class PushEndpointRegistrar {

    // The platform application is not named anywhere in the sources.
    public static final String PLATFORM_APPLICATION_ARN = "PLATFORM_APPLICATION_ARN_PLACEHOLDER";

    public final AmazonSNSClient snsClient;

    public PushEndpointRegistrar(Context context) {
        com.amazonaws.auth.AWSCredentialsProvider provider = LocalServers.credentials(
                context, MonthNames.getIdentityPoolId(context), Regions.US_EAST_1);
        snsClient = new AmazonSNSClient(provider);
        snsClient.setRegion(Region.getRegion(Regions.US_EAST_1));
        LocalServers.point(snsClient, LocalServers.SNS);
    }

    public CreatePlatformEndpointResult register(String token) {
        CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(PLATFORM_APPLICATION_ARN)
                .withToken(token);
        return snsClient.createPlatformEndpoint(request);
    }
}
