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
	 * Refills the list with each project's name in _projects order. A null or empty _projects
	 * gives an empty list.
	 */
	public ArrayList<String> getProjectNames()
	{
		_names.clear();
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
