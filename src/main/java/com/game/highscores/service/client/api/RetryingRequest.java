/*
 * Runs one HTTP request on the HttpRpc background thread, making up to three attempts when the
 * call throws. A 200 reply is read in full and handed to the listener's onSuccess. Any other
 * status is reported once as a failure without another attempt. After the last failed attempt, the
 * last exception goes to the listener.
 */
package com.game.highscores.service.client.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import com.online.game.services.highscores.client.HighscoreClient;

final class RetryingRequest implements Runnable {
    final HttpUriRequest request;
    final ResponseListener listener;

    RetryingRequest(HttpUriRequest request, ResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int maxAttempts = 3;
        // Pause in milliseconds before the next attempt, doubled after each pass: 500 after the
        // first failure, then 1000, with no pause after the third.
        int waitTime = 500;
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        for (int i = 1; i <= maxAttempts; i++) {
            // False on the last pass, so that pass reports the failure instead of sleeping.
            boolean retry = i < maxAttempts;
            try {
                response = client.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String responseText = "";
                    String line;
                    // readLine drops line breaks, so a multi-line body reaches the listener joined
                    // into one line.
                    while ((line = reader.readLine()) != null) {
                        responseText += line;
                    }
                    HighscoreClient.getInstance().getPlatform().getLogger()
                            .debug("KgHighScores", "read server response: " + responseText);
                    // Exceptions from the listener are caught here; otherwise the outer catch
                    // would treat them as network errors and send the request again.
                    try {
                        listener.onSuccess(responseText);
                    } catch (Exception e) {
                        HighscoreClient.getInstance().getPlatform().getLogger()
                                .logException("KgHighScores", "Listener threw exception: " + listener, e);
                    }
                    return;
                } else {
                    HighscoreClient.getInstance().getPlatform().getLogger()
                            .error("KgHighScores", "server returned error code: " + statusCode);
                    // Status errors return at once, so only thrown exceptions lead to another
                    // attempt.
                    HttpRpc.notifyFailure(listener, new HttpResponseException(statusCode, "server returned error code"));
                    return;
                }
            } catch (Exception e) {
                if (retry) {
                    HighscoreClient.getInstance().getPlatform().getLogger()
                            .debug("KgHighScores",
                                    "will retry rpc call " + i + " of " + maxAttempts + ", wait time: " + waitTime);
                } else {
                    HighscoreClient.getInstance().getPlatform().getLogger()
                            .warn("KgHighScores", "network call failed " + i + " times, giving up");
                    // Reached only on the third attempt; HttpRpc.notifyFailure logs any exception
                    // the listener throws.
                    HttpRpc.notifyFailure(listener, e);
                }
                if (retry) {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e1) {
                        // ignore
                    }
                }
            }
            waitTime = waitTime * 2;
        }
    }
}
