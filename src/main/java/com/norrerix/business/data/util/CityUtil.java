/*
 * Loads the three-level region list from the citys.json asset in a background AsyncTask, reshapes
 * it into parallel per-level lists and finds the indexes of one second-level entry. The two
 * methods differ only in matching by code or by name. The result map holds "firstCity",
 * "secondCity", "thirdCity", the three option indexes and "cityCode", and reaches the callback
 * through onPostExecute. The asset is read and parsed again on every call.
 */
package com.norrerix.business.data.util;

import android.os.AsyncTask;

import com.norrerix.basicframe.util.AssetsUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.http.response.CityListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityUtil {
	public interface ICityCode {
		void setCityMap(Map<String, Object> map);
	}

	/**
	 * city is compared with each second-level entry's code. With no match the options stay 0 and
	 * "cityCode" is null, and "thirdOption" is always 0.
	 */
	public static void getCityData(final String city, final ICityCode callback) {
		new AsyncTask<Void, Void, Map<String, Object>>() {
			@Override
			protected Map<String, Object> doInBackground(Void... voids) {
				// Index i follows firstCitys: SecondCitys.get(i) lists province i's areas, and
				// ThirdCitys.get(i).get(j) lists the sub-areas of area j.
				final List<List<CityListBean.FirstCity.SecondCity>> SecondCitys = new ArrayList<>();
				final List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>> ThirdCitys = new ArrayList<>();

				// 第一/二/三级城市数据
				final List<CityListBean.FirstCity> firstCitys = CityListBean.fromJson(AssetsUtil.getAssetString(BusinessManager.application, "citys.json"), CityListBean.class).getProvince();
				// 显示用(三级城联动)
				for (int i = 0; i < firstCitys.size(); i++) {
					List<CityListBean.FirstCity.SecondCity> SecondCity = new ArrayList<>();
					List<List<CityListBean.FirstCity.SecondCity.ThirdCity>> ThirdCity = new ArrayList<>();
					for (int j = 0; j < firstCitys.get(i).getArea().size(); j++) {
						SecondCity.add(firstCitys.get(i).getArea().get(j));
						List<CityListBean.FirstCity.SecondCity.ThirdCity> thrCities = new ArrayList<>();

						// An area whose sub-area list is null or empty gets one placeholder entry
						// with an empty name, so every ThirdCitys.get(i).get(j) holds at least one
						// item.
						if (firstCitys.get(i).getArea().get(j).getArea()!=null && firstCitys.get(i).getArea().get(j).getArea().size() != 0) {
							for (int k = 0; k < firstCitys.get(i).getArea().get(j).getArea().size(); k++) {
								thrCities.add(firstCitys.get(i).getArea().get(j).getArea().get(k));
							}
						} else {
							CityListBean.FirstCity.SecondCity.ThirdCity thirdCity = new CityListBean.FirstCity.SecondCity.ThirdCity();
							thirdCity.setName("");
							thrCities.add(thirdCity);
						}
						ThirdCity.add(thrCities);
					}
					SecondCitys.add(SecondCity);
					ThirdCitys.add(ThirdCity);
				}

				String cityCode = null;

				int firstOption = 0;
				int secondOption = 0;
				int thirdOption = 0;
				for (int i = 0; i < firstCitys.size(); i++) {
					for (int j = 0; j < SecondCitys.get(i).size(); j++) {
						// String.valueOf turns a null code into "null", so the comparison itself
						// cannot throw. The break ends only this province's scan, and the outer
						// loop keeps going.
						String cityName = String.valueOf(SecondCitys.get(i).get(j).getCode());
						if (cityName.equals(city)) {
							cityCode = SecondCitys.get(i).get(j).getCode();
							firstOption = i;
							secondOption = j;
							break;
						}
					}
				}

				Map<String, Object> map = new HashMap<>();
				map.put("firstCity", firstCitys);
				map.put("secondCity", SecondCitys);
				map.put("thirdCity", ThirdCitys);
				map.put("firstOption", firstOption);
				map.put("secondOption", secondOption);
				map.put("thirdOption", thirdOption);
				map.put("cityCode", cityCode);
				return map;

			}

			@Override
			protected void onPostExecute(Map<String, Object> map) {
				super.onPostExecute(map);

				// onPostExecute runs on the UI thread after doInBackground returns, so the
				// callback is delivered there.
				callback.setCityMap(map);
			}
		}.execute();

	}

	/**
	 * Builds the same lists and map as getCityData, but cityName is matched against each
	 * second-level entry's name, and the matched entry's code becomes "cityCode".
	 */
	public static void getCityDataByName(final String cityName, final ICityCode callback) {
		new AsyncTask<Void, Void, Map<String, Object>>() {
			@Override
			protected Map<String, Object> doInBackground(Void... voids) {
				final List<List<CityListBean.FirstCity.SecondCity>> SecondCitys = new ArrayList<>();
				final List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>> ThirdCitys = new ArrayList<>();

				// 第一/二/三级城市数据
				final List<CityListBean.FirstCity> firstCitys = CityListBean.fromJson(AssetsUtil.getAssetString(BusinessManager.application, "citys.json"), CityListBean.class).getProvince();
				// 显示用(三级城联动)
				for (int i = 0; i < firstCitys.size(); i++) {
					List<CityListBean.FirstCity.SecondCity> SecondCity = new ArrayList<>();
					List<List<CityListBean.FirstCity.SecondCity.ThirdCity>> ThirdCity = new ArrayList<>();
					for (int j = 0; j < firstCitys.get(i).getArea().size(); j++) {
						SecondCity.add(firstCitys.get(i).getArea().get(j));
						List<CityListBean.FirstCity.SecondCity.ThirdCity> thrCities = new ArrayList<>();

						if (firstCitys.get(i).getArea().get(j).getArea()!=null && firstCitys.get(i).getArea().get(j).getArea().size() != 0) {
							for (int k = 0; k < firstCitys.get(i).getArea().get(j).getArea().size(); k++) {
								thrCities.add(firstCitys.get(i).getArea().get(j).getArea().get(k));
							}
						} else {
							CityListBean.FirstCity.SecondCity.ThirdCity thirdCity = new CityListBean.FirstCity.SecondCity.ThirdCity();
							thirdCity.setName("");
							thrCities.add(thirdCity);
						}
						ThirdCity.add(thrCities);
					}
					SecondCitys.add(SecondCity);
					ThirdCitys.add(ThirdCity);
				}

				String cityCode = null;

				int firstOption = 0;
				int secondOption = 0;
				int thirdOption = 0;

				for (int i = 0; i < firstCitys.size(); i++) {
					for (int j = 0; j < SecondCitys.get(i).size(); j++) {
						// There is no break here, so if several second-level entries share a name
						// across provinces, the last one scanned sets the indexes and the code.
						String name = String.valueOf(SecondCitys.get(i).get(j).getName());
						if (name.equals(cityName)) {
							cityCode = SecondCitys.get(i).get(j).getCode();
							firstOption = i;
							secondOption = j;
						}
					}
				}

				Map<String, Object> map = new HashMap<>();
				map.put("firstCity", firstCitys);
				map.put("secondCity", SecondCitys);
				map.put("thirdCity", ThirdCitys);
				map.put("firstOption", firstOption);
				map.put("secondOption", secondOption);
				map.put("thirdOption", thirdOption);
				map.put("cityCode", cityCode);
				return map;

			}

			@Override
			protected void onPostExecute(Map<String, Object> map) {
				super.onPostExecute(map);

				callback.setCityMap(map);
			}
		}.execute();

	}
}
