package com.syvezo.bicycle.model;

/**
 * A rental station as the back end sends it. lastNumber is the count of bikes left to borrow,
 * freeNumber the count of free docks to return to.
 */
public class BicycleStation {
	private String stationNumber;
	private String stationName;
	private double lat;
	private double lng;
	private int lastNumber;
	private int freeNumber;
	private int capacity;
	private String serviceTime;

	public String getStationNumber() {
		return stationNumber;
	}

	public String getStationName() {
		return stationName;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getLastNumber() {
		return lastNumber;
	}

	public void setLastNumber(int lastNumber) {
		this.lastNumber = lastNumber;
	}

	public int getFreeNumber() {
		return freeNumber;
	}

	public int getCapacity() {
		return capacity;
	}

	public String getServiceTime() {
		return serviceTime;
	}
}
