package com.ssm.model;

import java.util.ArrayList;

public class ProjectResult extends RequestResult{
	private ArrayList<Project> _projects=new ArrayList<Project>(); 
	private ArrayList<String> _names=new ArrayList<String>(); 
	private ArrayList<String> _ids=new ArrayList<String>(); 

	public void setProjects(ArrayList<Project> projects){
		_projects=projects;
	}
	
	public ArrayList<Project> getProjects(){
		return _projects;
	}
	
	/**
	 * Returns the same _names list on every call, refilled from _projects. A null or empty
	 * _projects leaves it empty.
	 */
	public ArrayList<String> getProjectNames(){
		_names.clear();
		if(_projects!=null){
			int count=_projects.size();
			if(count>0){
				for (Project p : _projects) {
					_names.add(p.getAreaName());
				}
				return _names;
			}
		}
		return _names;
	}
	
	/**
	 * Returns the same _ids list on every call, refilled from each Project in turn.
	 */
	public ArrayList<String> getProjectIDs(){
		_ids.clear();
		if(_projects!=null){
			int count=_projects.size();
			if(count>0){
				for (Project p : _projects) {
					_ids.add(p.getAreaID());
				}
				
				return _ids;
			}
		}
		return _ids;
	}
}
