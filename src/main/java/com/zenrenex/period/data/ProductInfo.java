/*
 * Serializable record of a product alias, a ProductState, a fee kept as a string and a purchase
 * date; the string constants are alias values.
 */
package com.zenrenex.period.data;

import java.io.Serializable;
import java.util.Date;

public class ProductInfo implements Serializable {
	private static final long serialVersionUID = -8330987703473586623L;
	public static final String PRODUCT_OVULATION = "ovulation_service";
	public static final String PRODUCT_VIP_1 = "yueyuejia_vip_1";
	public static final String PRODUCT_VIP_2 = "yueyuejia_vip_2";
	public static final String PRODUCT_VIP_3 = "yueyuejia_vip_3";
	public static final String PRODUCT_VIP = "yueyuejia_vip";

	private String productAlias;
	private ProductInfo.ProductState state;
	private String productFee;
	private Date purchaseDate;

	/**
	 * Sets purchaseDate to the current time; the four-argument constructor takes the date as
	 * given.
	 */
	public ProductInfo(final String productAlias, final ProductInfo.ProductState state, final String productFee) {
		this.productAlias = productAlias;
		this.state = state;
		this.productFee = productFee;
		this.purchaseDate = new Date();
	}

	public ProductInfo(String productAlias, ProductInfo.ProductState state, String productFee, Date date){
		this.productAlias = productAlias;
		this.state = state;
		this.productFee = productFee;
		this.purchaseDate = date;
	}

	public final String getProductAlias() {
		return productAlias;
	}

	public final ProductInfo.ProductState getState() {
		return state;
	}

	public final Date getPurchaseDate() {
		return purchaseDate;
	}

	public enum ProductState {
		HIDE,
		SHOW,
		SOLDOUT,
		PURCHASED,
		DELIVER
	}
}
