package com.zenrenex.period.data;

public enum ProductInfo$ProductState {
	HIDE,
	SHOW,
	SOLDOUT,
	PURCHASED,
	DELIVER
}
