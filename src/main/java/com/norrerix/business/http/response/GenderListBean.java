/*
 * Wraps the gender list read from a JSON asset; each entry pairs a code with a display name, and
 * the entries themselves are handed to a picker.
 */
package com.norrerix.business.http.response;

import com.norrerix.basicframe.http.BaseBean;

import java.util.List;

/**
 * 性别列表（assets/gender.json），toString 为选择器显示的名称
 */
public class GenderListBean extends BaseBean {
    private List<GenderBean> gender;

    public List<GenderBean> getGender() {
        return gender;
    }

    public static class GenderBean {
        //"1" 男，其他 女
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * A null name makes this return null, so the picker shows nothing useful for that entry.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
