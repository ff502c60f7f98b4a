/*
 * Thread that runs the given Runnable and carries a boolean flag; the flag starts true and changes
 * only through setFlag.
 */
package com.ssm.model;

public class CommonThread extends Thread {
	private boolean flag;
	
	public CommonThread(Runnable target) {
		super(target);
		flag = true;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
