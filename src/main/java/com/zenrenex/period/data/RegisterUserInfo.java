/*
 * Extends the serialized user info with registration details. Password, country index and country
 * name are transient, so they are not written with the object and come back as null or zero after
 * a load. passwordLength, derived from the password, is kept.
 */
package com.zenrenex.period.data;

import java.util.Date;

public class RegisterUserInfo extends UserInfo {

	private static final long serialVersionUID = 8990721081212594589L;
	protected String gender;
	/**
	 * Clones made by cloneInfo are shallow, so a clone and its original share this Date object.
	 */
	protected Date birthday;
	protected String  phone;
	protected String emailTips;
	protected String userLocal;
	protected String passwordTips;
	protected String areaCode;
	
	private transient String password;
	protected int passwordLength;
	private transient int countryIndex;
	private transient String countryName;
	protected String timeZone;
	
	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final String getGender() {
		return gender;
	}

	public final void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public final Date getBirthday() {
		return birthday;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setEmailTips(String emailTips) {
		this.emailTips = emailTips;
	}

	public final String getEmailTips() {
		return emailTips;
	}

	public final void setUserLocal(String userLocal) {
		this.userLocal = userLocal;
	}

	public final String getUserLocal() {
		return userLocal;
	}

	public final void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public final String getAreaCode() {
		return areaCode;
	}
	/**
	 * The length is recomputed on each set; a null password gives 0, and "abc12" gives 5.
	 */
	public final void setPassword(String password){
		this.password = password;
		passwordLength = 0;
		if(password != null){
			passwordLength = password.length();
		}
	}
	public final String getPassword(){
		return password;
	}

	public final void setCountryIndex(int countryIndex){
		this.countryIndex = countryIndex;
	}
	public final void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public final int getCountryIndex(){
		return countryIndex;
	}
	public final String getPasswordTips() {
		return passwordTips;
	}
	
}
