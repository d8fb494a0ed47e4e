/*
 * Reads the gender options from the gender.json asset and finds the index of a given code, and
 * maps the stored user sex to a display character.
 */
package com.norrerix.business.data.util;

import android.text.TextUtils;

import com.norrerix.basicframe.util.AssetsUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.GenderListBean;

import java.util.List;

public class GenderUtil {
	public interface IGenderData {
		void setGenderList(List<GenderListBean.GenderBean> genders, int option);
	}

	public static void getGenderData(String gender, IGenderData callback) {
		List<GenderListBean.GenderBean> genders = GenderListBean.fromJson(AssetsUtil.getAssetString(BusinessManager.application, "gender.json"),
				GenderListBean.class).getGender();

		// The first match wins, and an unknown gender leaves 0. Each entry's code must be
		// non-null, since equals is called on it.
		int option = 0;
		for (int i = 0; i < genders.size(); i++) {
			if (genders.get(i).getCode().equals(gender)) {
				option = i;
				break;
			}
		}

		callback.setGenderList(genders, option);
	}

	public static String getUserSex(){
		String sex="男";
		// An empty stored value or "1" gives "男"; any other value gives "女".
		if (TextUtils.isEmpty(SharedPreferencesUtil.getUserSex()) || "1".equals(SharedPreferencesUtil.getUserSex())) {
			sex="男";
		}else{
			sex="女";
		}
		return sex;
	}
}
