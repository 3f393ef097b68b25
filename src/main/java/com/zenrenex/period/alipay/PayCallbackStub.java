package com.zenrenex.period.alipay;

/**
 * The callback AlipayClient registers with the payment service while a payment runs; the service
 * interface (com.a.a.a.d) asks nothing of it.
 */
final class PayCallbackStub implements com.a.a.a.d {

    final AlipayClient client;

    PayCallbackStub(final AlipayClient client) {
        this.client = client;
    }
}
