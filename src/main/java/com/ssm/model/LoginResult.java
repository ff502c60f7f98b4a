/*
 * RequestResult that carries the logged-in User; it is null until setUser is called.
 */
package com.ssm.model;

public class LoginResult extends RequestResult{
	private User _user;
	
	public void setUser(User user){
		_user=user;
	}
	
	public User getUser(){
		return _user;
	}

}
