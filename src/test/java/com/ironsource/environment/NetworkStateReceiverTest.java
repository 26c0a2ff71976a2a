/*
 * Registers a NetworkStateReceiver for connectivity broadcasts with the test as its listener, and
 * logs each callback in a queue. Each broadcast sets the shadowed active network, sends the intent
 * and drains the main looper. heard() then waits for the EventDispatcher to finish before reading
 * the log.
 */
package com.ironsource.environment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Looper;
import com.ironsource.environment.thread.EventDispatcher;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest implements NetworkStateListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Queue<String> heard = new ConcurrentLinkedQueue<>();

    public void onNetworkAvailable() {
        // A plain executor thread has no Looper, so a callback made on the main thread logs "main
        // thread" and breaks the expected text.
        heard.add(Looper.myLooper() == null ? "available" : "main thread");
    }

    public void onNetworkUnavailable() {
        heard.add(Looper.myLooper() == null ? "unavailable" : "main thread");
    }

    private void broadcast(State state, Intent intent) {
        // A null state leaves no active network. Otherwise it sets a Wi-Fi network in that state.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        context.sendBroadcast(intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast, which the receiver handles on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String heard() throws Exception {
        // Runs after every event dispatched before it, so all of them are done once get returns.
        // The timeout fails the test instead of hanging.
        FutureTask<Void> flushed = new FutureTask<>(() -> {}, null);
        EventDispatcher.instance.dispatch(flushed);
        flushed.get(5, TimeUnit.SECONDS);
        return heard.toString();
    }

    @Test
    public void reportsEachChangeOnceOffTheMainThread() throws Exception {
        Intent extras = new Intent().putExtra("any", 1);
        context.registerReceiver(new NetworkStateReceiver(context, this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        broadcast(State.CONNECTED, extras);
        broadcast(null, new Intent());
        assertEquals("[]", heard());
        synchronized (heard) { // both changes come before the dispatcher runs the first
            // Blocks on the monitor the test holds, so the single dispatcher thread cannot run
            // anything until both broadcasts below have been received.
            EventDispatcher.instance.dispatch(() -> { synchronized (heard) {} });
            broadcast(null, extras);
            broadcast(State.CONNECTING, extras);
        }
        assertEquals("[unavailable, available]", heard());
    }

    @Test
    public void nullContextReadsAsDisconnected() {
        assertFalse(new NetworkStateReceiver(null, this).isConnected);
    }
}
