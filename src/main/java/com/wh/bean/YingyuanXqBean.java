/*
 * Holds a reply with a message, an int status and one DataEntity, which has three strings and a
 * film list. Each FilmEntity holds one CinemaEntity and a list of DatesEntity, and each
 * DatesEntity holds a list of BatchEntity. Every level is a non-static inner class, so the deepest
 * object needs the whole chain: outer.new DataEntity(), data.new FilmEntity(), film.new
 * DatesEntity(), dates.new BatchEntity(). Readers walk the same path downward, and any list along
 * the way may be null if its setter was never called.
 */
package com.wh.bean;

import java.util.List;

public class YingyuanXqBean {

    /**
     * Named mag, so the accessors are getMag and setMag, not getMsg and setMsg.
     */
    private String mag;
    /**
     * A single object that is null until setData is called.
     */
    private DataEntity data;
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

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public class DataEntity {

        private String address;
        private String name;
        private String id;
        /**
         * Null until setFilm is called; the reference is stored as given.
         */
        private List<FilmEntity> film;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setFilm(List<FilmEntity> film) {
            this.film = film;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<FilmEntity> getFilm() {
            return film;
        }

        /**
         * Inner class of DataEntity; it is created with data.new FilmEntity().
         */
        public class FilmEntity {

            private String ms_id;
            private String id;
            /**
             * A single object holding the m_ fields for this entry; it is null until setCinema is
             * called.
             */
            private CinemaEntity cinema;
            /**
             * ms_id, id and m_id are three independent strings; no code here keeps them consistent
             * with each other.
             */
            private String m_id;
            private List<DatesEntity> dates;

            public void setMs_id(String ms_id) {
                this.ms_id = ms_id;
            }

            public void setDates(List<DatesEntity> dates) {
                this.dates = dates;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCinema(CinemaEntity cinema) {
                this.cinema = cinema;
            }

            public void setM_id(String m_id) {
                this.m_id = m_id;
            }

            public String getMs_id() {
                return ms_id;
            }

            public List<DatesEntity> getDates() {
                return dates;
            }

            public String getId() {
                return id;
            }

            public CinemaEntity getCinema() {
                return cinema;
            }

            public String getM_id() {
                return m_id;
            }

            /**
             * Inner class of FilmEntity, created as film.new CinemaEntity().
             */
            public class CinemaEntity {

                private String m_name;
                private String m_language;
                private String m_per;
                private String m_longtime;
                private String m_type;
                /**
                 * m_pic is a list of strings here, whereas MovieListBean's DataEntity holds m_pic
                 * as a single string.
                 */
                private List<String> m_pic;

                public void setM_name(String m_name) {
                    this.m_name = m_name;
                }

                public void setM_pic(List<String> m_pic) {
                    this.m_pic = m_pic;
                }

                public void setM_language(String m_language) {
                    this.m_language = m_language;
                }

                public void setM_per(String m_per) {
                    this.m_per = m_per;
                }

                public void setM_longtime(String m_longtime) {
                    this.m_longtime = m_longtime;
                }

                public void setM_type(String m_type) {
                    this.m_type = m_type;
                }

                public String getM_name() {
                    return m_name;
                }

                public List<String> getM_pic() {
                    return m_pic;
                }

                public String getM_language() {
                    return m_language;
                }

                public String getM_per() {
                    return m_per;
                }

                public String getM_longtime() {
                    return m_longtime;
                }

                public String getM_type() {
                    return m_type;
                }
            }

            /**
             * Inner class of FilmEntity; each date carries its own batch list, which stays null
             * until setBatch is called.
             */
            public class DatesEntity {

                private List<BatchEntity> batch;
                /**
                 * The date is raw text and is never parsed or checked.
                 */
                private String date;
                private String id;

                public void setDate(String date) {
                    this.date = date;
                }

                public void setBatch(List<BatchEntity> batch) {
                    this.batch = batch;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDate() {
                    return date;
                }

                public List<BatchEntity> getBatch() {
                    return batch;
                }

                public String getId() {
                    return id;
                }

                /**
                 * Inner class of DatesEntity, so it needs a DatesEntity instance: dates.new
                 * BatchEntity().
                 */
                public class BatchEntity {

                    private String start_time;
                    /**
                     * price and c_price are separate strings; "35" and "35.0" are the same amount
                     * but not equal strings, so compare them only after parsing.
                     */
                    private String price;
                    /**
                     * start_time and end_time are not checked against each other, so an end before
                     * the start is stored as given.
                     */
                    private String end_time;
                    private String c_price;
                    private String id;
                    private String home;
                    /**
                     * Independent of CinemaEntity's m_language; no code copies one into the other.
                     */
                    private String language;

                    public String getLanguage() {
                        return language;
                    }

                    public void setLanguage(String language) {
                        this.language = language;
                    }

                    public void setStart_time(String start_time) {
                        this.start_time = start_time;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }

                    public void setEnd_time(String end_time) {
                        this.end_time = end_time;
                    }

                    public void setC_price(String c_price) {
                        this.c_price = c_price;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setHome(String home) {
                        this.home = home;
                    }

                    public String getStart_time() {
                        return start_time;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getEnd_time() {
                        return end_time;
                    }

                    public String getC_price() {
                        return c_price;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getHome() {
                        return home;
                    }
                }
            }
        }
    }
}
