/*
 * Holds a three-level place list. The top level is province, each FirstCity's area holds
 * SecondCity entries, and each SecondCity's area holds ThirdCity entries; each entry has a code
 * and a name. Every level's toString returns only its name, so the picker shows names.
 */
package com.norrerix.business.http.response;

import com.norrerix.basicframe.http.BaseBean;

import java.util.List;

/**
 * 省市区列表（assets/citys.json），toString 为选择器显示的名称
 */
public class CityListBean extends BaseBean {
    private List<FirstCity> province;

    public List<FirstCity> getProvince() {
        return province;
    }

    public static class FirstCity {
        private String code;
        private String name;
        /**
         * Nested list of the second level, null when absent.
         */
        private List<SecondCity> area;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<SecondCity> getArea() {
            return area;
        }

        @Override
        public String toString() {
            // Returns null when name is null.
            return name;
        }

        public static class SecondCity {
            private String code;
            private String name;
            /**
             * Nested list of the third level, under the same key name as the level above.
             */
            private List<ThirdCity> area;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public List<ThirdCity> getArea() {
                return area;
            }

            @Override
            public String toString() {
                return name;
            }

            public static class ThirdCity {
                private String code;
                private String name;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                /**
                 * The only setter in this tree, so code can rename third-level entries after
                 * parsing.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public String toString() {
                    return name;
                }
            }
        }
    }
}
