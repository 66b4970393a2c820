/*
 * Holds one detail response: an int status and a DataBean with ten string fields. The list bean
 * keeps treatment as a list of TreatmentBean, but here treatment is one string, so code shared
 * between the two cannot read it the same way. Nothing is parsed or validated; ctime, salary and
 * phone stay raw text.
 */
package com.wh.bean;

/**
 * 职位详情
 */
public class ZhiweiXqBean {

    private DataBean data;
    /**
     * Primitive, so it reads 0 when never set.
     */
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

        private String jobname;
        private String ctime;
        private String demand;
        private String address;
        /**
         * A single string, not a list; splitting it into parts, if that is needed, is left to
         * callers.
         */
        private String treatment;
        /**
         * cdescription and description are separate fields; setting one does not touch the other.
         */
        private String cdescription;
        private String name;
        private String description;
        private String salary;
        private String phone;

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        public String getCdescription() {
            return cdescription;
        }

        public void setCdescription(String cdescription) {
            this.cdescription = cdescription;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
