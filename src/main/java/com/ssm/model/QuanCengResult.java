/*
 * Carries a list of QuanCeng entries plus the inherited result code, and derives name and id lists
 * from it. Both derived lists follow entry order, so index i in one matches index i in the other.
 */
package com.ssm.model;

import java.util.ArrayList;

public class QuanCengResult extends RequestResult
{
	private ArrayList<QuanCeng> _quanCeng = new ArrayList<QuanCeng>();
	private ArrayList<String> _names = new ArrayList<String>();
	private ArrayList<String> _ids = new ArrayList<String>();
	
	public ArrayList<QuanCeng> get_quanCeng() {
		return _quanCeng;
	}

	public void set_quanCeng(ArrayList<QuanCeng> _quanCeng) {
		this._quanCeng = _quanCeng;
	}
	
	/**
	 * Refills the list with each entry's name in _quanCeng order. A null or empty _quanCeng gives
	 * an empty list.
	 */
	public ArrayList<String> getQuanCengNames()
	{
		_names.clear();
		int count = 0;
		if(_quanCeng != null)
		{
			count = _quanCeng.size();
			if(count > 0)
			{
				for(QuanCeng o: _quanCeng)
				{
					_names.add(o.getQuanName());
				}
			}
		}
			
		return _names;
	}
	
	/**
	 * Works the same way as getQuanCengNames but reads ids; a null entry in the list throws
	 * NullPointerException when its id is read.
	 */
	public ArrayList<String> getQuanCengIds()
	{
		// The same _ids object is cleared and returned on each call, so a list a caller kept from
		// an earlier call changes too.
		_ids.clear();
		int count = 0;
		if(_quanCeng != null)
		{
			count = _quanCeng.size();
			if(count > 0)
			{
				for(QuanCeng o: _quanCeng)
				{
					_ids.add(o.getQuanId());
				}
			}
		}
			
		return _ids;
	}
	
}
