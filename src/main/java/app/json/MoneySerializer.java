/*
 * Converts Moneta Money values to and from JSON for fastjson, with one class serving as both
 * serializer and deserializer. write emits an object holding the stripped numeric amount and the
 * currency code as a string. deserialze reads such an object back, also accepting a currency given
 * as a nested object with a currencyCode field, and rebuilds the Money from the amount and the
 * looked-up currency unit.
 */
package app.json;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.parser.DefaultJSONParser;

/**
 * JSON序列化
 */
public final class MoneySerializer implements ObjectSerializer, ObjectDeserializer {
    /**
     * Shared instance; the class keeps no state, so one object can be registered for both
     * directions.
     */
    public static final MoneySerializer INSTANCE = new MoneySerializer();

    @Override
    public int getFastMatchToken() {
        return 0;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        Money money = (Money) object;
        // A null value is written as JSON null rather than as an object.
        if (money == null) {
            serializer.writeNull();
            return;
        }

        SerializeWriter writer = serializer.out;
        // Example: 10.50 EUR is written as {"numberStripped":10.5,"currency":"EUR"}, because the
        // stripped number drops trailing zeros.
        writer.writeFieldValue('{', "numberStripped", money.getNumberStripped());
        writer.writeFieldValue(',', "currency", money.getCurrency().getCurrencyCode());
        writer.write('}');
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONObject object = parser.parseObject();
        if (object == null) {
            return null;
        }

        Object currencyObj = object.get("currency");
        String currency = null;
        // Either currency shape is accepted: a plain code string, as write produces, or an object
        // carrying currencyCode.
        if (currencyObj instanceof JSONObject) {
            currency = ((JSONObject) currencyObj).getString("currencyCode");
        } else if (currencyObj instanceof String) {
            currency = (String) currencyObj;
        }

        Object valueObj = object.get("numberStripped");
        // Only a numeric amount is accepted; a missing or differently typed "numberStripped"
        // value is rejected.
        if (valueObj instanceof Number) {
            // Going through toString keeps the digits the parser produced instead of converting
            // through a double.
            return (T) Money.of(new BigDecimal(valueObj.toString()), Monetary.getCurrency(currency));
        } else {
            throw new UnsupportedOperationException();
        }
    }
}
