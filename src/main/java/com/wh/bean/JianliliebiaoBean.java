/*
 * Holds an int status and a list of DataBean entries, each a flat record of ten text fields.
 * Nothing is derived or checked: each setter stores the given value, each getter returns it, and
 * fields not set stay null.
 */
package com.wh.bean;

import java.util.List;

/**
 * 简历列表
 */
public class JianliliebiaoBean {

    private List<DataBean> data;
    /**
     * status is a primitive, so it is 0 rather than null when never set, and an unset value cannot
     * be told apart from a real 0.
     */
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
        private String position;
        private String name;
        /**
         * sex, experience and education are free text, so this class accepts any string, including
         * an empty one.
         */
        private String sex;
        private String experience;
        private String education;
        private String phone;
        private String photo;
        private String description;
        /**
         * birthday is a String rather than a date type. Computing anything from it needs parsing,
         * and a value not in the expected format would fail at that point, not when stored.
         */
        private String birthday;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
