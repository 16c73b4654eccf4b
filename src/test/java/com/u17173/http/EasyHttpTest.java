/*
 * Tests EasyHttp against routes on a shared local server. setUp registers an echo route on two
 * hosts, which returns the name param, X-Sign header and host it received, plus a route that
 * answers 404. Each test sends a request with the JSON converter and mCallback. mCallback stores
 * the model or failure and the thread it ran on, and await polls for that result while idling the
 * main looper so callbacks posted there can run.
 */
package com.u17173.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.u17173.http.exception.ResponseException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EasyHttpTest {

    private final AtomicReference<Object> mResult = new AtomicReference<>();
    /**
     * The thread is recorded so a test can check that callbacks come on the main looper and not on
     * a network thread.
     */
    private final AtomicReference<Thread> mCallbackThread = new AtomicReference<>();

    @Before
    public void setUp() {
        StandInServer.Handler echo = call -> {
            JSONObject answer = new JSONObject();
            answer.put("name", call.param("name"));
            // The header defaults to "" so the echo still answers when no interceptor added
            // X-Sign.
            answer.put("sign", call.headers.getOrDefault("X-Sign", ""));
            answer.put("host", call.host);
            return StandInServer.Reply.json(200, answer);
        };
        StandInServer.shared().route("easyhttp.test", "/echo", echo);
        // The same echo is served on bi.example, so the host field in a reply shows which base URL
        // handled the request.
        StandInServer.shared().route("bi.example", "/echo", echo);
        StandInServer.shared().route("easyhttp.test", "/missing", call ->
                StandInServer.Reply.json(404, "{\"message\":\"gone\"}"));
    }

    /**
     * A parse failure becomes a ModelConvertException, so a body that is not JSON reaches onFail
     * instead of throwing out of the converter.
     */
    private static final ModelConverter<JSONObject> JSON = body -> {
        try {
            return new JSONObject(body);
        } catch (org.json.JSONException e) {
            throw new com.u17173.http.exception.ModelConvertException();
        }
    };

    private Request echoPost(String path) {
        return new Request.Builder().path(path).method("POST")
                .addHeader("Content-Type", "application/json").addParam("name", "tom").build();
    }

    private final ResponseCallback<JSONObject> mCallback = new ResponseCallback<JSONObject>() {
        @Override
        public void onSuccess(Response<JSONObject> response) {
            mCallbackThread.set(Thread.currentThread());
            mResult.set(response.getModel());
        }

        @Override
        public void onFail(Throwable t) {
            mCallbackThread.set(Thread.currentThread());
            mResult.set(t);
        }
    };

    /**
     * Waits up to 200 rounds of 50 ms, about 10 seconds. Each round sleeps before idling so the
     * network thread has time to post its callback.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 200 && mResult.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", mResult.get());
        return mResult.get();
    }

    @Test
    public void postsJsonThroughInterceptorAndCallsBackOnMainLooper() throws Exception {
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "http://easyhttp.test");
        // The interceptor rebuilds the request with an X-Sign header. The echoed "signed" shows
        // interceptors run before the request is sent.
        http.addInterceptor(request -> new Request.Builder(request).addHeader("X-Sign", "signed").build());

        http.request(echoPost("/echo"), JSON, mCallback);

        JSONObject answer = (JSONObject) await();
        assertEquals("tom", answer.getString("name"));
        assertEquals("signed", answer.getString("sign"));
        assertEquals(Looper.getMainLooper().getThread(), mCallbackThread.get());
    }

    @Test
    public void postsFormEncodedParams() throws Exception {
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "http://easyhttp.test");

        http.request(new Request.Builder().path("/echo").method("POST")
                .addHeader("Content-Type", "application/x-www-form-urlencoded").addParam("name", "tom").build(), JSON, mCallback);

        assertEquals("tom", ((JSONObject) await()).getString("name"));
    }

    @Test
    public void failsOverFromUnreachableBaseUrlToHttpsBackup() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address. A reply whose host is
        // bi.example shows the request moved on to the backup base URL.
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
        http.addBackupBaseUrl("https://bi.example");

        http.request(echoPost("/echo"), JSON, mCallback);

        JSONObject answer = (JSONObject) await();
        assertEquals("bi.example", answer.getString("host"));
    }

    @Test
    public void errorStatusReachesCallbackAsResponseException() throws Exception {
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), "http://easyhttp.test");

        http.request(echoPost("/missing"), JSON, mCallback);

        Object failure = await();
        assertTrue(failure instanceof ResponseException);
        // A 404 arrives as a failure, not a model, and its ResponseException carries the status
        // code.
        assertEquals(404, ((ResponseException) failure).getCode());
    }
}
