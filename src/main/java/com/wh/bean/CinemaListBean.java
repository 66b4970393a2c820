/*
 * Models the reply for one entry and the cinemas offering it: a status, a message under the key
 * mag, and a single data object rather than a list. That object describes the entry by name,
 * picture, second name, type, country, length and show time, and nests a list of FilmEntity rows.
 * Each row is one cinema offer with a date label, distance, price and coordinates. Both nested
 * classes are inner classes, so the chain is CinemaListBean, DataEntity, FilmEntity.
 */
package com.wh.bean;

import java.util.List;

/**
 * 电影院列表
 */
public class CinemaListBean {
    /**
     * data : {"m_name":"金都影城","m_pic":"http://192.168.1.109/Public/moviecinema/20161103151127841155.jpg","m_ename":"自体抗衰抗氧化淋巴排毒项目","m_longtime":"175","m_showtime":"2016-11-26 00:00:00","film":[{"date":"今天 11-09","ms_id":"10","distance":"0.00","ms_name":"金都影城","ms_lat":"39.99032539898635","ms_price":"9","id":"1581","ms_lng":"116.44174085296376"}],"m_type":"剧情,爱情","m_country":"中国大陆","m_id":"19"}
     * mag : 成功
     * status : 0
     */

    private DataEntity data;
    /**
     * The message key is spelled mag in this reply, so a mapper that matches by name will not fill
     * it from a key spelled msg.
     */
    private String mag;
    private int status;

    public void setMag(String mag) {
        this.mag = mag;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMag() {
        return mag;
    }

    /**
     * A single object here, not a list; null until setData runs.
     */
    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inner class; an instance needs an enclosing CinemaListBean.
     */
    public class DataEntity {
        /**
         * m_name : 金都影城
         * m_pic : http://192.168.1.109/Public/moviecinema/20161103151127841155.jpg
         * m_ename : 自体抗衰抗氧化淋巴排毒项目
         * m_longtime : 175
         * m_showtime : 2016-11-26 00:00:00
         * film : [{"date":"今天 11-09","ms_id":"10","distance":"0.00","ms_name":"金都影城","ms_lat":"39.99032539898635","ms_price":"9","id":"1581","ms_lng":"116.44174085296376"}]
         * m_type : 剧情,爱情
         * m_country : 中国大陆
         * m_id : 19
         */

        private String m_name;
        private String m_pic;
        private String m_ename;
        /**
         * Length held as text, "175" in the sample; this class fixes no unit for it.
         */
        private String m_longtime;
        /**
         * Date-time text in year-month-day hour:minute:second form, as in the sample; parse it
         * with a matching pattern such as yyyy-MM-dd HH:mm:ss.
         */
        private String m_showtime;
        /**
         * List of FilmEntity rows for the entry; null when not set.
         */
        private List<FilmEntity> film;
        /**
         * Several types joined by a comma in one string; split on "," to get each one.
         */
        private String m_type;
        private String m_country;
        private String m_id;

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public void setM_pic(String m_pic) {
            this.m_pic = m_pic;
        }

        public void setM_ename(String m_ename) {
            this.m_ename = m_ename;
        }

        public void setM_longtime(String m_longtime) {
            this.m_longtime = m_longtime;
        }

        public void setM_showtime(String m_showtime) {
            this.m_showtime = m_showtime;
        }

        public void setFilm(List<FilmEntity> film) {
            this.film = film;
        }

        public void setM_type(String m_type) {
            this.m_type = m_type;
        }

        public void setM_country(String m_country) {
            this.m_country = m_country;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public String getM_pic() {
            return m_pic;
        }

        public String getM_ename() {
            return m_ename;
        }

        public String getM_longtime() {
            return m_longtime;
        }

        public String getM_showtime() {
            return m_showtime;
        }

        public List<FilmEntity> getFilm() {
            return film;
        }

        public String getM_type() {
            return m_type;
        }

        public String getM_country() {
            return m_country;
        }

        public String getM_id() {
            return m_id;
        }

        /**
         * One cinema offer: a date label, cinema id and name, distance, price and position, all as
         * text except distance.
         */
        public class FilmEntity {
            /**
             * date : 今天 11-09
             * ms_id : 10
             * distance : 0.00
             * ms_name : 金都影城
             * ms_lat : 39.99032539898635
             * ms_price : 9
             * id : 1581
             * ms_lng : 116.44174085296376
             */

            private String date;
            private String ms_id;
            /**
             * Stored as a float, which keeps about seven significant digits, while the other
             * values stay strings.
             */
            private float distance;
            private String ms_name;
            /**
             * Coordinates stay as text, e.g. "39.99032539898635"; Double.parseDouble keeps more of
             * that precision than a float would.
             */
            private String ms_lat;
            /**
             * Price as text, "9" in the sample, written without decimals.
             */
            private String ms_price;
            private String id;
            private String ms_lng;

            public void setDate(String date) {
                this.date = date;
            }

            public void setMs_id(String ms_id) {
                this.ms_id = ms_id;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setMs_name(String ms_name) {
                this.ms_name = ms_name;
            }

            public void setMs_lat(String ms_lat) {
                this.ms_lat = ms_lat;
            }

            public void setMs_price(String ms_price) {
                this.ms_price = ms_price;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMs_lng(String ms_lng) {
                this.ms_lng = ms_lng;
            }

            public String getDate() {
                return date;
            }

            public String getMs_id() {
                return ms_id;
            }

            public float getDistance() {
                return distance;
            }

            public String getMs_name() {
                return ms_name;
            }

            public String getMs_lat() {
                return ms_lat;
            }

            public String getMs_price() {
                return ms_price;
            }

            public String getId() {
                return id;
            }

            public String getMs_lng() {
                return ms_lng;
            }
        }
    }
}
