// Stand-in for the Alipay client's service stub (obfuscated com.a.a.a.b): turns the bound binder
// into a payment service that always answers "not paid". It never contacts the real Alipay app.
package com.a.a.a;

import android.os.IBinder;

public final class b {

    /** Result string of a payment that did not go through (status is not a success code). */
    private static final String NOT_PAID =
            "resultStatus={4000};memo={payment service not available};result={}";

    private b() {
    }

    /** The payment service behind the binder; null when there is no binder. */
    public static a a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new a() {
            @Override
            public void a(d callback) {
            }

            @Override
            public String a(String orderInfo) {
                return NOT_PAID;
            }

            @Override
            public void b(d callback) {
            }
        };
    }
}
