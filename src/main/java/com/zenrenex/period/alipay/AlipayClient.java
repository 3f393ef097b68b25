/*
 * Performs a payment through the Alipay app's bound service synchronously on the calling thread.
 * pay binds if no binder is held and then waits on lock until AlipayServiceConnection stores the
 * binder in service and notifies. Because the connection callback arrives on the main thread, pay
 * must be called from a background thread, as ClientPayTask does.
 */
package com.zenrenex.period.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class AlipayClient {

    Integer lock = 0;

    com.a.a.a.a service = null;

    private boolean bound = false;

    Activity activity = null;

    private ServiceConnection connection = new AlipayServiceConnection(this);

    private com.a.a.a.d callback = new PayCallbackStub(this);

    public final String pay(final String orderInfo, final Activity caller) {
        // Guards against a second concurrent call, which returns null at once while a payment is
        // in progress.
        if (bound) {
            return null;
        }
        bound = true;
        activity = caller;
        String result = null;
        if (null == service) {
            activity.getApplicationContext().bindService(
                    new Intent("com.alipay.android.app.IAlixPay").setPackage("com.alipay.android.app"), connection,
                    Context.BIND_AUTO_CREATE);
        }
        try {
            // Wait until the service connection delivers the binder.
            synchronized (lock) {
                // Re-checking under the lock covers a connection that arrived before this wait;
                // without it the wait would never be woken.
                if (null == service) {
                    lock.wait();
                }
            }
            // The calls run in this order: a with the callback, a with the order info, then b with
            // the callback. The second call's return value is the payment result handed back to
            // ClientPayTask.
            service.a(callback);
            result = service.a(orderInfo);
            bound = false;
            service.b(callback);
            activity.getApplicationContext().unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
