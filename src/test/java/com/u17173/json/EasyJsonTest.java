/*
 * Tests EasyJson's mapping between JSON text and classes with public fields. It covers
 * @JsonProperty renames, primitives, arrays, lists of boxed values and nested models, and a
 * generic data field whose class is given as a third argument. The tests also round-trip through
 * toJson, pass a null data class, and feed input that is not JSON.
 */
package com.u17173.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.u17173.json.exception.ModelConvertException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyJsonTest {

    /**
     * The data field is declared as T. Its runtime class is not visible from Result.class, so the
     * tests pass Order.class as a separate argument.
     */
    public static class Result<T> {
        public int code;
        @JsonProperty("status_code")
        public int statusCode;
        public String message;
        public T data;
    }

    public static class Order {
        @JsonProperty("order_id")
        public String orderId;
        public long amount;
        public boolean paid;
        public double rate;
        public int[] levels;
        public List<Integer> counts;
        public Item item;
        public List<Item> items;
    }

    public static class Item {
        public String sku;
        /**
         * A field initializer survives when the JSON omits the key; items[0] has no quantity and
         * keeps 1.
         */
        public int quantity = 1;
    }

    @Test
    public void readsResultWithNestedAndListedModelsAndWritesItBack() throws Exception {
        // amount is 12345678901, beyond the int range, so reading it into the long field checks
        // that no narrowing happens.
        String json = "{\"code\":0,\"status_code\":201,\"message\":\"ok\",\"data\":{\"order_id\":\"A1\","
                + "\"amount\":12345678901,\"paid\":true,\"rate\":0.5,\"levels\":[1,2],\"counts\":[3,4],"
                + "\"item\":{\"sku\":\"gem\",\"quantity\":2},\"items\":[{\"sku\":\"a\"},{\"sku\":\"b\",\"quantity\":5}]}}";

        Result<Order> result = EasyJson.toModel(json, Result.class, Order.class);

        assertEquals(201, result.statusCode);
        Order order = result.data;
        assertEquals("A1", order.orderId);
        assertEquals(12345678901L, order.amount);
        assertEquals(true, order.paid);
        assertEquals(0.5, order.rate, 0);
        assertEquals(2, order.levels[1]);
        assertEquals(Arrays.asList(3, 4), order.counts);
        assertEquals("gem", order.item.sku);
        assertEquals(1, order.items.get(0).quantity);
        assertEquals(5, order.items.get(1).quantity);

        // The written JSON uses the @JsonProperty names, such as status_code and order_id, not the
        // Java field names.
        JSONObject written = new JSONObject(EasyJson.toJson(result));
        assertEquals(201, written.getInt("status_code"));
        assertEquals("A1", written.getJSONObject("data").getString("order_id"));
        assertEquals("b", written.getJSONObject("data").getJSONArray("items").getJSONObject(1).getString("sku"));
        // Reading toJson's output back gives the same nested values, e.g. quantity 5 on the second
        // item.
        Result<Order> again = EasyJson.toModel(EasyJson.toJson(result), Result.class, Order.class);
        assertEquals(5, again.data.items.get(1).quantity);
    }

    @Test
    public void withoutDataClassReadsLikeTheTwoArgumentForm() throws Exception {
        // A null data class reads like the two-argument toModel, so data stays null.
        Result<?> result = EasyJson.toModel("{\"message\":\"m\"}", Result.class, null);
        assertEquals("m", result.message);
        assertNull(result.data);
    }

    @Test(expected = ModelConvertException.class)
    public void malformedJsonIsModelConvertException() throws Exception {
        // "<html>" is not JSON, and the failure surfaces as ModelConvertException.
        EasyJson.toModel("<html>", Result.class);
    }
}
