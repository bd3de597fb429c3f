/*
 * Bundles a list of exercise questions with a map of mark flags keyed by an integer, for passing
 * both together.
 */
package com.belriro.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTimu {
	private ArrayList<ExerciseTimu> list;
	private Map<Integer, Boolean> biaojiMap = new HashMap<>();

	/**
	 * Replaces the default empty HashMap with the given map, so passing null leaves getBiaojiMap
	 * returning null.
	 */
	public EventTimu(Map<Integer, Boolean> biaojiMap, ArrayList<ExerciseTimu> list) {
		this.list = list;
		this.biaojiMap = biaojiMap;
		
	}

	/**
	 * When list is null, this returns a fresh empty list that is not stored, so items added to it
	 * are lost.
	 */
	public ArrayList<ExerciseTimu> getList() {
		if (list == null) {
			return new ArrayList<ExerciseTimu>();
		}
		return list;
	}

	public Map<Integer, Boolean> getBiaojiMap() {
		return biaojiMap;
	}

	public void setBiaojiMap(Map<Integer, Boolean> biaojiMap) {
		this.biaojiMap = biaojiMap;
	}

	public void setList(ArrayList<ExerciseTimu> list) {
		this.list = list;
	}

}
