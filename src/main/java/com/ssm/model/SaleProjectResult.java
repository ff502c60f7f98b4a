package com.ssm.model;

import java.util.ArrayList;

public class SaleProjectResult extends RequestResult
{
	private ArrayList<SaleProject> _projects = new ArrayList<SaleProject>();
	private ArrayList<String> _names = new ArrayList<String>();
	
	public void setProjects(ArrayList<SaleProject> projects)
	{
		_projects = projects;
	}
	public ArrayList<SaleProject> getProjects()
	{
		return _projects;
	}
	
	/**
	 * Adds each project's name in _projects order. A null or empty _projects leaves the list as it
	 * was.
	 */
	public ArrayList<String> getProjectNames()
	{
		int count = 0;
		if(_projects != null)
		{
			count = _projects.size();
			if(count > 0)
			{
				for(SaleProject o: _projects)
				{
					_names.add(o.getName());
				}
			}
		}
			
		return _names;
	}
	
}
