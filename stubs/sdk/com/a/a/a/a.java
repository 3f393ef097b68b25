// Stand-in for the Alipay client's payment service interface (obfuscated com.a.a.a.a, an
// AIDL-style remote interface). See b.a for the stand-in that answers "not paid".
package com.a.a.a;

import android.os.RemoteException;

public interface a {

    /** Registers a payment callback. */
    void a(d callback) throws RemoteException;

    /** Pays for the order and returns the payment result string. */
    String a(String orderInfo) throws RemoteException;

    /** Unregisters a payment callback. */
    void b(d callback) throws RemoteException;
}
