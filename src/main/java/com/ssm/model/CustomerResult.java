package com.ssm.model;

import java.util.ArrayList;

/**
 * The list starts empty, never null, unless the setter replaces it.
 */
public class CustomerResult extends RequestResult{
	private ArrayList<Customer> _customer=new ArrayList<Customer>();

	public ArrayList<Customer> get_customer() {
		return _customer;
	}

	public void set_customer(ArrayList<Customer> _customer) {
		this._customer = _customer;
	}
	
	
}
