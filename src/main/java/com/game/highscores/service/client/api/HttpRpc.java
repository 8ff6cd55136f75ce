package com.game.highscores.service.client.api;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import com.online.game.services.highscores.client.HighscoreClient;

/**
 * Wrapper around HTTP requests to the RPC server. Calls are made asynchronously
 * and are performed on a background thread.
 */
final class HttpRpc {

    /**
     * The thread pool used to execute HTTP requests.
     */
    private static final Executor executor = Executors.newFixedThreadPool(1);

    /**
     * Asynchronously performs an HTTP GET to the given url.
     * <p>
     * The listener gets called as soon as response data has been read. Depending
     * on the outcome, it either receives the data as a string, or the error.
     * 
     * @param url
     *            - must be non-null.
     * @param listener
     *            - must be non-null.
     */
    static void get(String url, ResponseListener listener) {
        execute(new HttpGet(url), listener);
    }

    /**
     * Asynchronously performs an HTTP POST to the given url, with the given
     * data.
     * <p>
     * The listener gets called as soon as response data has been read. Depending
     * on the outcome, it either receives the data as a string, or the error.
     * 
     * @param url
     *            - must be non-null.
     * @param data
     *            - may be null.
     * @param listener
     *            - must be non-null.
     */
    static void post(String url, JSONObject data, ResponseListener listener) {
        HttpPost request = new HttpPost(url);
        // The data is sent as its JSON text. A null data sends the POST with no body.
        if (data != null) {
            try {
                StringEntity entity = new StringEntity(data.toString());
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                request.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                // An encoding failure is reported on the calling thread, and nothing is queued.
                notifyFailure(listener, e);
                return;
            }
        }
        execute(request, listener);
    }

    /**
     * Tasks run one at a time on the single pool thread, in submission order, so a request that is
     * retrying delays every request queued after it.
     */
    private static void execute(HttpUriRequest request, ResponseListener listener) {
        // A null listener is rejected here, before queueing, so the exception reaches the caller
        // rather than the worker thread.
        if (listener == null) {
            throw new NullPointerException();
        }
        executor.execute(new RetryingRequest(request, listener));
    }

    /**
     * Exceptions thrown by the listener are logged, not rethrown, so they do not escape into the
     * retry loop or the pool thread.
     */
    static void notifyFailure(ResponseListener listener, Exception e) {
        try {
            listener.onFailure(e);
        } catch (Exception ex) {
            HighscoreClient.getInstance().getPlatform().getLogger()
                    .logException("KgHighScores", "Listener threw exception: " + listener, ex);
        }
    }
}
