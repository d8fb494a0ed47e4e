/*
 * Mutable holder for one set of sport totals: a date string plus integer calories, distance, jog,
 * run, walk and steps. The fields are public and also have getters and setters, so both routes
 * read and write the same values. Until they are set, all ints are zero and date is null.
 */
package com.aldaria.c6_sdk_v10;

/**
 * <p>Title: SportBean</p>
 * <p>Description: 返回的运动数据总集合</p>
 */
public class SportBean {

	/** 返回日期 **/
	public String date;

	public int calories;

	public int distance;

	public int jog;

	public int run;

	public int walk;

	public int steps;

	public int getCalories() {
		return calories;
	}

	public String getDate() {
		return date;
	}

	public int getDistance() {
		return distance;
	}

	public int getJog() {
		return jog;
	}

	public int getRun() {
		return run;
	}

	public int getSteps() {
		return steps;
	}

	public int getWalk() {
		return walk;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setJog(int jog) {
		this.jog = jog;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public void setWalk(int walk) {
		this.walk = walk;
	}
}
