/*
 * Receives AlipayClient's bind callbacks. On connect, it stores b.a(binder) in client.service
 * while holding client.lock and notifies the waiting pay call. On disconnect, it clears service,
 * so the next pay binds again.
 */
package com.zenrenex.period.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlipayServiceConnection implements ServiceConnection {

    final AlipayClient client;

    AlipayServiceConnection(final AlipayClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        synchronized (client.lock) {
            client.service = com.a.a.a.b.a(service);
            client.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        client.service = null;
    }
}
