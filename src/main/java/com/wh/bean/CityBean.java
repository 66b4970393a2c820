/*
 * Holds the city list for traffic violation lookup: a status and a data object whose result list
 * groups cities by province. Each province entry has its name and a list of cities. Each city has
 * a name, a city_code and an abbr string. Reading a city code means going through data, result and
 * then citys, and any of these stays null if never set.
 */
package com.wh.bean;

import java.util.List;

/**
 * 违章查询城市
 */
public class CityBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One province with the cities that belong to it.
         */
        public static class ResultBean {

            private String province;
            private List<CitysBean> citys;

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public List<CitysBean> getCitys() {
                return citys;
            }

            public void setCitys(List<CitysBean> citys) {
                this.citys = citys;
            }

            /**
             * One city; city_code and abbr are kept as the strings given, with no parsing or
             * checks here.
             */
            public static class CitysBean {

                private String city_name;
                private String city_code;
                private String abbr;

                public String getCity_name() {
                    return city_name;
                }

                public void setCity_name(String city_name) {
                    this.city_name = city_name;
                }

                public String getCity_code() {
                    return city_code;
                }

                public void setCity_code(String city_code) {
                    this.city_code = city_code;
                }

                public String getAbbr() {
                    return abbr;
                }

                public void setAbbr(String abbr) {
                    this.abbr = abbr;
                }
            }
        }
    }
}
