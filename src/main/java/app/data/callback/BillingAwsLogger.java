/*
 * Acts both as a Room/SQLite query object and as a holder for a lazily built DynamoDB client, with
 * the untyped fields state and delegate meaning different things depending on which constructor
 * ran. The String constructor makes it a query with no arguments: getSql returns that string and
 * bindTo binds nothing. The Context constructor is the one that makes getDynamoDBClient usable,
 * and the client it builds is cached in state. The other constructors put lists, maps or a
 * BillingResult into the fields, and the methods cast those fields to fixed types, so an instance
 * must only be used through the methods that match its constructor.
 */
package app.data.callback;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.obrevio.melleria.helper.LocalServers;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.HashMap;

public final class BillingAwsLogger implements SupportSQLiteQuery {

    /**
     * Holds the SQL string, the cached DynamoDB client, a list or a map, depending on the
     * constructor; getSql casts it to String and getDynamoDBClient casts it to
     * AmazonDynamoDBClient.
     */
    public Object state;
    /**
     * Holds the bind arguments as Object[] for bindTo and getArgCount, or the Context that
     * getDynamoDBClient reads; a null value means zero arguments.
     */
    public Object delegate;

    /**
     * Leaves both fields null, so getArgCount returns 0, bindTo binds nothing and getSql returns
     * null.
     */
    public BillingAwsLogger(Object common) {

    }

    public BillingAwsLogger(Context context) {
        state=null;
        delegate=context;
    }

    public BillingAwsLogger(String selectLasted) {
        state=selectLasted;
        delegate = null;
    }

    public BillingAwsLogger() {
        state=new HashMap<String, String>();
        delegate = new HashMap<String, String>();
    }

    public BillingAwsLogger(BillingResult billingData, ArrayList<?> list) {
        state = list;
        delegate = billingData;
    }

    public static void wipeCredentialsOnAuthError(AmazonServiceException exception) {
        Log.e("mtest", "Error, wipeCredentialsOnAuthError called" + exception);
        // If the service exception carries no error code, this first equals call throws
        // NullPointerException.
        if (!exception.getErrorCode().equals("IncompleteSignature")
                && !exception.getErrorCode().equals("InternalFailure")
                && !exception.getErrorCode().equals("InvalidClientTokenId")
                && !exception.getErrorCode().equals("OptInRequired")
                && !exception.getErrorCode().equals("RequestExpired")
                && !exception.getErrorCode().equals("ServiceUnavailable")
                && !exception.getErrorCode().equals("AccessDeniedException")
                && !exception.getErrorCode().equals("IncompleteSignatureException")
                && !exception.getErrorCode().equals("MissingAuthenticationTokenException")
                && !exception.getErrorCode().equals("ValidationException")
                && !exception.getErrorCode().equals("InternalFailure")) {
            exception.getErrorCode().equals("InternalServerError");
        }
    }

    @Override
    public String getSql() {
        return (String) state;
    }

    @Override
    public int getArgCount() {
        // Counts the Object[] held in delegate; for example, a three-element array gives 3, and
        // the null left by the String constructor gives 0.
        return delegate == null ? 0 : ((Object[]) delegate).length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram sQLProgramInterface) {
        Object[] ca = (Object[]) delegate;
        if (ca != null) {
            // SQLite parameters are numbered from 1, so element i binds at position i + 1; for
            // {null, "a", true} this binds null at 1, the string at 2 and 1 at 3.
            for (int i = 0, ca_length = ca.length; i < ca_length; ++i) {
                Object arg = ca[i];
                final int argIndex = i + 1;
                if (arg == null) {
                    sQLProgramInterface.bindNull(argIndex);
                } else if (arg instanceof byte[]) {
                    sQLProgramInterface.bindBlob(argIndex, (byte[]) arg);
                } else if (arg instanceof Float) {
                    // Float is widened to double, and Integer, Short and Byte below are widened to
                    // long, since the program only has double and long binders for numbers.
                    sQLProgramInterface.bindDouble(argIndex, (Float) arg);
                } else if (arg instanceof Double) {
                    sQLProgramInterface.bindDouble(argIndex, (Double) arg);
                } else if (arg instanceof Long) {
                    sQLProgramInterface.bindLong(argIndex, (Long) arg);
                } else if (arg instanceof Integer) {
                    sQLProgramInterface.bindLong(argIndex, (Integer) arg);
                } else if (arg instanceof Short) {
                    sQLProgramInterface.bindLong(argIndex, (Short) arg);
                } else if (arg instanceof Byte) {
                    sQLProgramInterface.bindLong(argIndex, (Byte) arg);
                } else if (arg instanceof String) {
                    sQLProgramInterface.bindString(argIndex, (String) arg);
                } else if (arg instanceof Boolean) {
                    // Booleans are stored as the integers 1 and 0.
                    sQLProgramInterface.bindLong(argIndex, (Boolean) arg ? 1 : 0);
                } else {
                    // Any other type, such as a Date, stops binding at that position with an
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index "
                            + argIndex + " Supported types: null, byte[], float, double," +
                            " long, int, short, byte, string");
                }
            }
        }

    }


    public AmazonDynamoDBClient getDynamoDBClient() {
        // Builds the client only while state is null; later calls return the cached instance.
        // delegate must be a Context, as set by the Context constructor.
        if (((AmazonDynamoDBClient) state) == null) {

            // A failure before the client is stored is swallowed and leaves state null, so the
            // method returns null and the next call tries again. A failure after the client is
            // stored leaves it cached without the later region or endpoint steps applied.
            try {
                final String getIdentityPoolId = app.util.MonthNames.getIdentityPoolId(((Context) delegate));
                final Regions myRegion = Regions.US_EAST_1;
                AWSCredentialsProvider credentialsProvider = LocalServers.credentials(((Context) delegate), getIdentityPoolId, myRegion);
                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                state = ddbClient;
                ddbClient.setRegion(Region.getRegion(myRegion));
                LocalServers.point(ddbClient, LocalServers.DYNAMODB);
            } catch (final Exception ex) {
            }

        }
        return ((AmazonDynamoDBClient) state);
    }
}
