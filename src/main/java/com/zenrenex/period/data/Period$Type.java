package com.zenrenex.period.data;

public enum Period$Type {
	Period,
	Ovulation,
	Safe,
	Unknow;
}
