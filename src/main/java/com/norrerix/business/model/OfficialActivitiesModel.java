/*
 * Loads one page of official activity records for the saved uid and hands the list to an
 * IOfficialActivities listener, which must be set beforehand through setiOfficialActivities. The
 * request posts uid, a fixed scene value, page and rows as form parameters and sends no
 * Authorization header. Every failure path passes a null list with either the server message or
 * systemNoticeError.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.OfficialActivitiesBean;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class OfficialActivitiesModel {
	private IOfficialActivities iOfficialActivities;
	private String systemNoticeError = "获取系统消息失败";

	/**
	 * page and rows are forwarded without any range check.
	 */
	public void getSystemNoticeList(int page, int rows) {
		PostRequest postRequest = OkGo.<BaseResp<OfficialActivitiesBean>>post("https://203.0.113.10:22100/user/message/getItems");
		postRequest.params("uid", SharedPreferencesUtil.getUserUid())
				.params("scene", 2)
				.params("page", page)
				.params("rows", rows);
		postRequest.execute(new JsonCallback<BaseResp<OfficialActivitiesBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<OfficialActivitiesBean>> response) {
				BaseResp<OfficialActivitiesBean> baseResp = response.body();
				if (null == baseResp) {
					iOfficialActivities.setOfficialActivitiesList(false, null, systemNoticeError);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iOfficialActivities.setOfficialActivitiesList(false, null, TextUtils.isEmpty(baseResp.msg) ? systemNoticeError : baseResp.msg);
					return;
				}
				OfficialActivitiesBean result = baseResp.result;
				if (null == result) {
					iOfficialActivities.setOfficialActivitiesList(false, null, systemNoticeError);
					return;
				}
				// The records list is handed on as returned, with no null check here, so a
				// listener may get a null list together with isSuccess true.
				iOfficialActivities.setOfficialActivitiesList(true, result.getRecords(), "获取官方活动成功");
			}


			@Override
			public void onError(Response<BaseResp<OfficialActivitiesBean>> response) {
				super.onError(response);
				iOfficialActivities.setOfficialActivitiesList(false, null, systemNoticeError);
			}
		});
	}


	public void setiOfficialActivities(IOfficialActivities iOfficialActivities) {
		this.iOfficialActivities = iOfficialActivities;
	}


	public interface IOfficialActivities {
		/**
		 * 方法描述：
		 *
		 * @param isSuccess               是否获取成功
		 * @param officialActivitiesBeans 官方活动列表
		 * @param msg                     返回信息
		 */
		void setOfficialActivitiesList(boolean isSuccess, List<OfficialActivitiesBean.RecordsBean> officialActivitiesBeans, String msg);

	}

}
