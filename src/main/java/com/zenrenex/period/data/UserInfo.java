/*
 * Serializable, cloneable base for user data holding a token and an email; subclasses inherit
 * cloneInfo, which the store uses for its cached copies.
 */
package com.zenrenex.period.data;

import java.io.Serializable;

public class UserInfo implements Serializable,Cloneable {
	private static final int version =0;
	private static final long serialVersionUID = 8078275772925715898L;

	protected String token;
	protected String email;
	
	public void setToken(String token){
		this.token = token;
	}
	public String getToken(){
		return token;
	}
	// the same token, under the name the network tasks use
	public final void setToken2(String token){
		setToken(token);
	}
	public final String getToken2(){
		return getToken();
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmail() {
		return email;
	}
	@Override
	protected Object clone(){
		return cloneInfo();
	}
	protected final UserInfo cloneInfo(){
		UserInfo user = null;
		try {
			// Object.clone copies every field, transient and subclass fields included, but shares
			// referenced objects; the class is Cloneable, so the catch and its null return are not
			// expected to run.
			user = (UserInfo)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return user;
	}
}
