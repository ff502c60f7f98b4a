/*
 * Base result for server requests, with an int return code, an error text and a success flag.
 * isSuccess picks between the code and the explicit flag.
 */
package com.ssm.model;

import java.io.Serializable;

public class RequestResult implements Serializable 
{
	protected int _ret;
	protected String _err;
	protected boolean _ignoreConditions = false;
	protected boolean _success = false;
	
	public RequestResult()
	{
		
	}
	
	public void setRet(int ret)
	{
		_ret = ret;
	}
	public int getRet()
	{
		return _ret;
	}
	
	public void setErr(String err)
	{
		_err = err;
	}
	public String getErr()
	{
		return _err;
	}
	
	/**
	 * The flag must be true for setSuccess to count.
	 */
	public void setIgnoreConditions(boolean ignore)
	{
		_ignoreConditions = ignore;
	}
	
	public void  setSuccess(boolean success)
	{
		_success = success;
	}
	
	public boolean isSuccess()
	{
		// With the override off, the code alone decides: ret 0 gives true, and ret 2 gives false
		// even after setSuccess(true). A new object has ret 0, so it reports success.
		return _ignoreConditions?_success:(_ret == 0?true:false);
	}
}
