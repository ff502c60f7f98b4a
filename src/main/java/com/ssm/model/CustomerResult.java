/*
 * RequestResult carrying a Customers list that starts empty, not null, until set_customer replaces
 * it.
 */
package com.ssm.model;

import java.util.ArrayList;

public class CustomerResult extends RequestResult{
	private ArrayList<Customers> _customer=new ArrayList<Customers>();

	public ArrayList<Customers> get_customer() {
		return _customer;
	}

	public void set_customer(ArrayList<Customers> _customer) {
		this._customer = _customer;
	}
	
	
}
