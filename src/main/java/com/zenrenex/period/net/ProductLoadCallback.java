/*
 * Receives the product states loaded by ProductLoadTask; failures arrive through ErrorListener.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.ProductInfo;

public interface ProductLoadCallback extends ErrorListener {

	void onProductsLoaded(ProductInfo[] products);
}
