/*
 * Holds an int status and one DataBean with four string fields: money, daily, daily_yes and
 * m_money. Nothing is summed or converted here; each getter returns the stored text.
 */
package com.wh.bean;

/**
 * 收益
 */
public class ShouyiBean {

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

        /**
         * All four values are text, so arithmetic on them requires parsing. For example, new
         * BigDecimal("1.20").add(new BigDecimal("0.35")) gives 1.55, and a null field makes the
         * constructor throw.
         */
        private String money;
        private String daily;
        private String daily_yes;
        private String m_money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDaily() {
            return daily;
        }

        public void setDaily(String daily) {
            this.daily = daily;
        }

        public String getDaily_yes() {
            return daily_yes;
        }

        public void setDaily_yes(String daily_yes) {
            this.daily_yes = daily_yes;
        }

        public String getM_money() {
            return m_money;
        }

        public void setM_money(String m_money) {
            this.m_money = m_money;
        }
    }
}
