/*
 * Holds a three-level region tree read from JSON: a list of provinces, each with its cities, and
 * each city with its district names as plain strings. The class has getters but no setters, so
 * each list stays null until it is filled from outside.
 */
package com.belvodex.hmp_024.pick.entity;

import java.util.List;

/**
 * 省市区数据(raw/city.json)
 */
public class CityBean {
	private String note;
	private List<Province> data;

	public String getNote() {
		return note;
	}

	public List<Province> getData() {
		return data;
	}

	/**
	 * 省
	 */
	public static class Province {
		private String name;
		private List<City> city;

		public String getName() {
			return name;
		}

		public List<City> getCity() {
			return city;
		}
	}

	/**
	 * 市及其下属区县
	 */
	public static class City {
		private String name;
		private List<String> area;

		public String getName() {
			return name;
		}

		public List<String> getArea() {
			return area;
		}
	}
}
