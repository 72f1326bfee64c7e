/*
 * Shows a dialog of three linked NumberPickers for province, city and area, filled from the JSON
 * that CityData supplies, parsed by Gson into CityBean. The pickers start at the names in
 * oldCityArray, or at the first entry when a name is not found. Changing the province refills the
 * city and area pickers; changing the city refills the areas. OK passes the three shown names to
 * ChooseCityInterface.sure.
 */
package com.belvodex.hmp_024.pick.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.belvodex.hmp_024.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * 省-市-区 三级选择对话框
 */
public class ChooseCityUtil implements NumberPicker.OnValueChangeListener {
	private CityBean bean;
	private NumberPicker npProvince, npCity, npArea;

	public void createDialog(Context context, String[] oldCityArray, final ChooseCityInterface cityInterface) {
		bean = new Gson().fromJson(CityData.getJson(context), CityBean.class);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_city, null);
		npProvince = (NumberPicker) view.findViewById(R.id.np_province);
		npCity = (NumberPicker) view.findViewById(R.id.np_city);
		npArea = (NumberPicker) view.findViewById(R.id.np_area);

		List<CityBean.Province> provinces = bean.getData();
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName();
		}
		setValues(npProvince, names, oldCityArray[0]);
		// oldCityArray needs at least three entries; the old city and area are matched only within
		// the province just chosen.
		setCities(oldCityArray[1], oldCityArray[2]);
		npProvince.setOnValueChangedListener(this);
		// npArea gets no listener, since no picker depends on it.
		npCity.setOnValueChangedListener(this);

		new AlertDialog.Builder(context).setTitle(R.string.choose_city).setView(view)
				.setPositiveButton(R.string.customer_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cityInterface.sure(new String[]{npProvince.getDisplayedValues()[npProvince.getValue()],
								npCity.getDisplayedValues()[npCity.getValue()],
								npArea.getDisplayedValues()[npArea.getValue()]});
					}
				}).setNegativeButton(R.string.customer_cancel, null).show();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == npProvince) {
			// A new province drops the old city and area, so both pickers return to their first
			// entry.
			setCities(null, null);
		} else {
			setAreas(null);
		}
	}

	private void setCities(String city, String area) {
		List<CityBean.City> cities = bean.getData().get(npProvince.getValue()).getCity();
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getName();
		}
		setValues(npCity, names, city);
		setAreas(area);
	}

	private void setAreas(String area) {
		List<String> areas = bean.getData().get(npProvince.getValue()).getCity().get(npCity.getValue()).getArea();
		setValues(npArea, areas.toArray(new String[areas.size()]), area);
	}

	private void setValues(NumberPicker np, String[] values, String selected) {
		// Clearing the shown values first lets the range change without the picker indexing the
		// previous, possibly shorter, array.
		np.setDisplayedValues(null);
		np.setMinValue(0);
		np.setMaxValue(values.length - 1);
		np.setDisplayedValues(values);
		np.setValue(0);
		// When a name appears twice the last match wins; with no match or a null selected, the
		// picker stays at 0.
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(selected)) {
				np.setValue(i);
			}
		}
	}
}
