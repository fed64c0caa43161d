/*
 * Presents a three-level picker of administrative areas (province, city and city area) filled from
 * MapEngine.MEK_GetSubAdmin, and reports the admin code of the narrowest chosen level to an
 * OnAreaSelectedListener. Each Spinner's entries are mirrored by a list of codes in the same
 * order. A province or city selection that changes the code rebuilds the next level's adapter and
 * codes from that code. Codes are read by their digits: a multiple of 10000 is taken as a
 * province, a multiple of 100 as a city, anything else as a city area. A code given to
 * setAdminCode is held until the province and city selections have cascaded down to it.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.ADMININFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperADMININFO;

import java.util.ArrayList;
import java.util.List;

public class AreaSelector extends FrameLayout implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	private OnAreaSelectedListener mOnAreaSelectedListener;

	/**
	 * When true, province-level entries are dropped from city lists, the four codes in
	 * isSpecialAdminArea get no city list, and no city-area list is built at all.
	 */
	private boolean mIsAreaModeEnabled = false;
	/**
	 * Code from setAdminCode waiting to be applied; onItemSelected uses it to pick the city and
	 * then the city area, and sets it to -1 once it has been used or cannot apply.
	 */
	private int mSettedAdminCode = 0;
	/**
	 * Codes last acted on by the province and city spinners, so picking the same entry again does
	 * not rebuild the next level's adapter.
	 */
	private int mLastProvAdminCode = 0;
	private int mLastCityAdminCode = 0;

	/**
	 * Each list holds codes in the same order as the names in the matching spinner's adapter, so a
	 * spinner position indexes straight into it; the get...Names methods clear and refill them.
	 */
	private final ArrayList<Integer> mProvinceAdminCodes = new ArrayList<Integer>();
	private final ArrayList<Integer> mCityAdminCodes = new ArrayList<Integer>();
	private final ArrayList<Integer> mCityAreaAdminCodes = new ArrayList<Integer>();

	private final Spinner mSpinnerProvince;
	private final Spinner mSpinnerCity;
	private final ImageButton mBtnSelectCity;
	private final Spinner mSpinnerCityArea;
	private final ImageButton mBtnSelectCityArea;

	public AreaSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.area_selector, this);

		mSpinnerProvince = (Spinner) findViewById(R.id.spnProvince);
		// getProvinceNames also fills mProvinceAdminCodes, so province positions already map to
		// codes when the first selection arrives.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.area_selector_spinner_item, getProvinceNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerProvince.setAdapter(adapter);
		mSpinnerProvince.setOnItemSelectedListener(this);

		mSpinnerCity = (Spinner) findViewById(R.id.spnCity);
		mSpinnerCity.setOnItemSelectedListener(this);
		mBtnSelectCity = (ImageButton) findViewById(R.id.ibtnSelectCity);
		mBtnSelectCity.setOnClickListener(this);

		mSpinnerCityArea = (Spinner) findViewById(R.id.spnCityArea);
		mSpinnerCityArea.setOnItemSelectedListener(this);
		mBtnSelectCityArea = (ImageButton) findViewById(R.id.ibtnSelectCityArea);
		mBtnSelectCityArea.setOnClickListener(this);
	}

	public AreaSelector(Context context) {
		this(context, null, 0);
	}

	public AreaSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		mOnAreaSelectedListener = listener;
	}

	public void setAreaCodeModeEnabled(boolean enabled) {
		mIsAreaModeEnabled = enabled;
	}

	/**
	 * Only codes of 10000 or more are taken. For 320102 the province code is 320000; if that is in
	 * the province list the code is stored and the province spinner moved, and onItemSelected then
	 * carries the stored code down to the city and city area. A code whose province is not listed
	 * is ignored.
	 */
	public void setAdminCode(int adminCode) {
		if (adminCode < 10000) {
			return;
		}

		int pac = (adminCode / 10000) * 10000;
		int pidx = getProvinceIndex(pac);
		if (pidx >= 0) {
			mSettedAdminCode = adminCode;
			mSpinnerProvince.setSelection(pidx);
		}
	}

	/**
	 * Picks the narrowest level whose spinner is past position 0: a city area at position 2
	 * returns mCityAreaAdminCodes.get(2), and with city and city area both at 0 the code at the
	 * province position is returned. Position 0 of the lower spinners therefore never counts as a
	 * choice.
	 */
	public int getSelectedAdminCode() {
		int adminCode;
		int caidx = mSpinnerCityArea.getSelectedItemPosition();
		if (caidx > 0) {
			adminCode = mCityAreaAdminCodes.get(caidx);
		} else {
			int cidx = mSpinnerCity.getSelectedItemPosition();
			if (cidx > 0) {
				adminCode = mCityAdminCodes.get(cidx);
			} else {
				int pidx = mSpinnerProvince.getSelectedItemPosition();
				adminCode = mProvinceAdminCodes.get(pidx);
			}
		}

		return adminCode;
	}

	/**
	 * Returns the number of cities shown. With no cities the spinner keeps its previous adapter
	 * and 0 is returned, which onItemSelected takes as the sign to hide the city and city-area
	 * controls.
	 */
	private int setCityAdapter(int provAdminCode) {
		List<String> cityNames = getCityNames(provAdminCode);
		int size = 0;
		if (cityNames != null && cityNames.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
					R.layout.area_selector_spinner_item, cityNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerCity.setAdapter(adapter);
			size = cityNames.size();
		}

		return size;
	}

	/**
	 * Same as setCityAdapter, for the city-area spinner; a 0 result makes onItemSelected hide the
	 * city-area controls.
	 */
	private int setCityAreaAdapter(int cityAdminCode) {
		List<String> cityAreaNames = getCityAreaNames(cityAdminCode);
		int size = 0;
		if (cityAreaNames != null && cityAreaNames.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
					R.layout.area_selector_spinner_item, cityAreaNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerCityArea.setAdapter(adapter);
			size = cityAreaNames.size();
		}

		return size;
	}

	/**
	 * @param adminCode
	 *            0: all provinces
	 */
	private ADMININFO[] getAdminInfos(int adminCode) {
		// The engine fills the wrapper with the sub-areas of adminCode; a result of 0 or less is
		// reported as null, whatever the wrapper holds.
		wrapperADMININFO admininfoWrapper = new wrapperADMININFO();
		int ret = MapEngine.MEK_GetSubAdmin(adminCode, admininfoWrapper);
		ADMININFO[] infos = admininfoWrapper.admininfo;

		return ret <= 0 ? null : infos;
	}

	private List<String> getProvinceNames() {
		// Codes are rebuilt alongside the names, and entries under 10000 are left out of both so
		// positions stay aligned.
		mProvinceAdminCodes.clear();

		ADMININFO[] infos = getAdminInfos(0);
		if (infos == null || infos.length <= 0) {
			return new ArrayList<String>(0);
		}

		List<String> names = new ArrayList<String>(infos.length);
		int count = 0;
		for (ADMININFO info : infos) {

			int ac = info.lAdminCode;
			if (ac >= 10000) {
				names.add(Tool.getString(info.szAdminName));
				mProvinceAdminCodes.add(ac);
				count += 1;
			}
		}

		return names;
	}

	private int getProvinceIndex(int adminCode) {
		if (mProvinceAdminCodes == null || mProvinceAdminCodes.size() <= 0) {
			return -1;
		}

		// The argument is rounded down to its province, so 320102 and 320000 both look up 320000;
		// -1 comes back when it is absent or no provinces were loaded.
		return mProvinceAdminCodes.indexOf((adminCode / 10000) * 10000);
	}

	private List<String> getCityNames(int provAdminCode) {
		mCityAdminCodes.clear();

		// Only a province code gets a city list: 320100 fails the multiple-of-10000 test and any
		// code under 10000 fails the bound, each giving an empty list with mCityAdminCodes left
		// empty.
		if (isSpecialAdminArea(provAdminCode) || provAdminCode < 10000
				|| provAdminCode != (provAdminCode / 10000) * 10000) {
			return new ArrayList<String>(0);
		}

		ADMININFO[] infos = getAdminInfos(provAdminCode);
		if (infos == null || infos.length <= 0) {
			return new ArrayList<String>(0);
		}

		List<String> names = new ArrayList<String>(infos.length);
		int count = 0;
		for (ADMININFO info : infos) {
			int ac = info.lAdminCode;
			if (ac >= 10000) {
				// it's a province if the below condition is true
				if (mIsAreaModeEnabled && ac == (ac / 10000) * 10000) {
					continue;
				}

				names.add(Tool.getString(info.szAdminName));
				mCityAdminCodes.add(ac);
				count += 1;
			}
		}

		return names;
	}

	private int getCityIndex(int adminCode) {
		if (mCityAdminCodes == null || mCityAdminCodes.size() <= 0) {
			return -1;
		}

		// City entries are hundreds-level codes, so the argument is rounded down first: 320102
		// looks up 320100.
		return mCityAdminCodes.indexOf((adminCode / 100) * 100);
	}

	private List<String> getCityAreaNames(int cityAdminCode) {
		mCityAreaAdminCodes.clear();

		// it's a province if the below condition is true
		if (mIsAreaModeEnabled || cityAdminCode < 10000
				|| cityAdminCode == (cityAdminCode / 10000) * 10000) {
			return new ArrayList<String>(0);
		}

		// it's a city if the below condition is not true
		if (cityAdminCode != (cityAdminCode / 100) * 100) {
			return new ArrayList<String>(0);
		}

		ADMININFO[] infos = getAdminInfos(cityAdminCode);
		if (infos == null || infos.length <= 0) {
			return new ArrayList<String>(0);
		}

		List<String> names = new ArrayList<String>(infos.length);
		int count = 0;
		for (ADMININFO info : infos) {
			int ac = info.lAdminCode;
			if (ac >= 10000) {
				names.add(Tool.getString(info.szAdminName));
				mCityAreaAdminCodes.add(ac);
				count += 1;
			}
		}

		return names;
	}

	private int getCityAreaIndex(int adminCode) {
		if (mCityAreaAdminCodes == null || mCityAreaAdminCodes.size() <= 0) {
			return -1;
		}

		// Matched on the exact code, unlike the province and city lookups, which round first.
		return mCityAreaAdminCodes.indexOf(adminCode);
	}

	private boolean isSpecialAdminArea(int adminCode) {
		// Outside area mode no code counts as special; in area mode the four listed codes get an
		// empty city list from getCityNames.
		if (!mIsAreaModeEnabled) {
			return false;
		}

		switch (adminCode) {
		case 110000:
		case 120000:
		case 310000:
		case 500000:
			return true;
		}

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		final int pid = parent.getId();
		switch (pid) {
		case R.id.spnProvince:
			if (mProvinceAdminCodes != null && mProvinceAdminCodes.size() > 0) {
				int pac = mProvinceAdminCodes.get(position);
				// cityNum is set only when the province changes; otherwise it stays 0 and the
				// block below runs.
				int cityNum = 0;
				if (pac != mLastProvAdminCode) {
					mLastProvAdminCode = pac;
					cityNum = setCityAdapter(pac);
					// The pending code rounded to hundreds picks the city, for example 320102
					// gives 320100; -1 or an unmatched code falls back to position 0.
					int cac = (mSettedAdminCode / 100) * 100;
					int cidx = getCityIndex(cac);
					mSpinnerCity.setSelection(cidx > 0 ? cidx : 0);
				}

				// With no city list the pending code is dropped and every lower control hidden,
				// leaving the province as the selection.
				if (cityNum <= 0) {
					mSettedAdminCode = -1;
					mSpinnerCity.setVisibility(INVISIBLE);
					mBtnSelectCity.setVisibility(INVISIBLE);
					mSpinnerCityArea.setVisibility(INVISIBLE);
					mBtnSelectCityArea.setVisibility(INVISIBLE);
				}
			}
			break;
		case R.id.spnCity: {
			int cityNum = mCityAdminCodes.size();
			int cac = cityNum > 0 ? mCityAdminCodes.get(position) : 0;
			boolean isProvince = cac == ((cac / 10000) * 10000);
			// A province-level entry (a multiple of 10000, such as 320000) hides the spinner and
			// shows the button instead; with one city or none both stay hidden.
			mSpinnerCity.setVisibility(cityNum > 1 && !isProvince ? VISIBLE : INVISIBLE);
			mBtnSelectCity.setVisibility(cityNum > 1 && isProvince ? VISIBLE : INVISIBLE);

			int cityAreaNum = 0;
			if (cac != mLastCityAdminCode) {
				mLastCityAdminCode = cac;
				cityAreaNum = setCityAreaAdapter(cac);
				int caidx = 0;
				// The pending code is applied here and then cleared, so it only affects the first
				// city-area list built after setAdminCode; 320102 selects its own entry if listed.
				if (mSettedAdminCode > 10000) {
					caidx = getCityAreaIndex(mSettedAdminCode);
					mSettedAdminCode = -1;
				}
				mSpinnerCityArea.setSelection(caidx > 0 ? caidx : 0);
			}

			if (cityAreaNum <= 0) {
				mSpinnerCityArea.setVisibility(INVISIBLE);
				mBtnSelectCityArea.setVisibility(INVISIBLE);
			}
			break;
		}
		case R.id.spnCityArea: {
			int cityAreaNum = mCityAreaAdminCodes.size();
			int caac = cityAreaNum > 0 ? mCityAreaAdminCodes.get(position) : 0;
			// A city-level entry (a multiple of 100, such as 320100) hides the spinner behind its
			// button, as in the city case.
			boolean isCity = caac == ((caac / 100) * 100);
			mSpinnerCityArea.setVisibility(cityAreaNum > 1 && !isCity ? VISIBLE : INVISIBLE);
			mBtnSelectCityArea.setVisibility(cityAreaNum > 1 && isCity ? VISIBLE : INVISIBLE);
			break;
		}
		}

		// Runs after a selection on any of the three spinners and passes the narrowest selected
		// code.
		if (mOnAreaSelectedListener != null) {
			mOnAreaSelectedListener.onAreaSelected(getSelectedAdminCode());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The buttons stand in for hidden spinners; performClick on the spinner opens its list of
		// choices as if it had been tapped.
		case R.id.ibtnSelectCity:
			mSpinnerCity.performClick();
			break;
		case R.id.ibtnSelectCityArea:
			mSpinnerCityArea.performClick();
			break;
		}
	}

	public interface OnAreaSelectedListener {
		void onAreaSelected(int adminCode);
	}
}
