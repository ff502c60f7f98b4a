/*
 * Request result that carries a SignIn and decides success from the return code alone.
 */
package com.ssm.model;

public class SignInResult  extends RequestResult{
	
	private SignIn _signIn;
	
	private boolean _success = false;
	
	//成员变量是一个对象
	public void setSignIn(SignIn signIn)
	{
		_signIn = signIn;
	}
	public SignIn getSignIn()
	{
		return _signIn;
	}
	
	@Override
	public boolean isSuccess()
	{
		// Once ret is 0, the private flag stays true on later calls even if ret changes;
		// _ignoreConditions is not read here.
		if(getRet() == 0)
		{
			_success = true;
		}
		return _success;
	}

	
}
