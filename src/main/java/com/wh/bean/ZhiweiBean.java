/*
 * Holds a list response of DataBean rows and an int status. Each row has id, jobname, salary,
 * address and city strings and a list of TreatmentBean entries, each wrapping one tname string.
 * The treatment list belongs to each row and may be null, so callers check it before joining
 * names.
 */
package com.wh.bean;

import java.util.List;

/**
 * 职位
 */
public class ZhiweiBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String id;
        private String jobname;
        /**
         * salary is text, so any range check or sort must parse it first.
         */
        private String salary;
        private String address;
        private String city;
        /**
         * Entries keep the order they were supplied in; duplicate tname values are not removed
         * here.
         */
        private List<TreatmentBean> treatment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<TreatmentBean> getTreatment() {
            return treatment;
        }

        public void setTreatment(List<TreatmentBean> treatment) {
            this.treatment = treatment;
        }

        /**
         * Static nested, so entries can be built without a DataBean instance.
         */
        public static class TreatmentBean {

            private String tname;

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }
        }
    }
}
