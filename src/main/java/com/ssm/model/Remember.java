/*
 * Bundles a login name, password and login type, all set at once by the constructor and changeable
 * through setters.
 */
package com.ssm.model;

public class Remember {
	public Remember(String name, String pwd,String loginType )
	{
		_name = name;
		_pwd = pwd;
		_loginType = loginType;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	public String getName()
	{
		return _name;
	}
	
	public void setPwd(String pwd)
	{
		_pwd = pwd;
	}
	public String getPwd()
	{
		return _pwd;
	}
	public String get_loginType() {
		return _loginType;
	}

	public void set_loginType(String _loginType) {
		this._loginType = _loginType;
	}
	/**
	 * These fields have no defaults, so each holds whatever the constructor received, null
	 * included.
	 */
	private String _name;
	private String _pwd;
	private String _loginType;
}
