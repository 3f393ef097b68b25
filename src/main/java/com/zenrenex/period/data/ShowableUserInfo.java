/*
 * A user info variant holding a qdid, phone and uncertificateEmail, whose token accessors always
 * throw UnsupportedOperationException.
 */
package com.zenrenex.period.data;

public class ShowableUserInfo extends UserInfo {
	
	private static final long serialVersionUID = -7530992950620115382L;
	private String qdid;
	private String phone;
	private String uncertificateEmail;
	
	public final String getQdid() {
		return qdid;
	}
	
	public final void setQdid(String qdid) {
		this.qdid = qdid;
	}
	
	public final String getPhone() {
		return phone;
	}
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	public final String getUncertificateEmail() {
		return uncertificateEmail;
	}
	
	public final void setUncertificateEmail(String uncertificateEmail) {
		this.uncertificateEmail = uncertificateEmail;
	}
	
	@Override
	public final void setToken(String token){
		throw new UnsupportedOperationException("ShowableUserInfo don't support setToken()");
	}

	@Override
	public final String getToken() {
		throw new UnsupportedOperationException("ShowableUserInfo don't support getToken()");
	}
}
