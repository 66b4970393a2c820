/*
 * Models a reply holding a message, a status and one DataBean with a balance, least and most
 * bounds, several tx-prefixed text fields, an id and a limit. Unlike the other reply classes in
 * these files, the nested class is static, so it can be created without an enclosing instance.
 */
package com.wh.bean;

/**
 * 个人提现
 */

public class GrtixianhuoquBean {

    /**
     * data : {"balance":"0.01","least":"1","most":500,"txname":"","txmobile":"","txyh":"招商银行","txfh":"01","txszd":"上海","txcard":""}
     * msg : 成功
     * status : 1
     */

    private DataBean data;
    private String msg;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so new GrtixianhuoquBean.DataBean() works on its own.
     */
    public static class DataBean {
        /**
         * balance : 0.01
         * least : 1
         * most : 500
         * txname :
         * txmobile :
         * txyh : 招商银行
         * txfh : 01
         * txszd : 上海
         * txcard :
         */

        private String balance;
        /**
         * Held as text, "1" in the sample, while most is an int such as 500. Comparing them needs
         * Integer.parseInt or Double.parseDouble on least first.
         */
        private String least;
        private int most;
        private String txname;
        /**
         * An empty string in the sample, as are txname and txcard, so a presence check needs
         * isEmpty as well as a null check.
         */
        private String txmobile;
        private String txyh;
        private String txfh;
        private String txszd;
        private String txcard;
        /**
         * Absent from the sample data; stays null unless it is set.
         */
        private String vipid;
        /**
         * Also absent from the sample; held as text like the other amounts.
         */
        private String limit_money;

        public String getLimit_money() {
            return limit_money;
        }

        public void setLimit_money(String limit_money) {
            this.limit_money = limit_money;
        }

        public String getVipid() {
            return vipid;
        }

        public void setVipid(String vipid) {
            this.vipid = vipid;
        }

        /**
         * Balance as text, "0.01" in the sample; parse it before comparing it with least.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getLeast() {
            return least;
        }

        public void setLeast(String least) {
            this.least = least;
        }

        public int getMost() {
            return most;
        }

        public void setMost(int most) {
            this.most = most;
        }

        public String getTxname() {
            return txname;
        }

        public void setTxname(String txname) {
            this.txname = txname;
        }

        public String getTxmobile() {
            return txmobile;
        }

        public void setTxmobile(String txmobile) {
            this.txmobile = txmobile;
        }

        public String getTxyh() {
            return txyh;
        }

        public void setTxyh(String txyh) {
            this.txyh = txyh;
        }

        public String getTxfh() {
            return txfh;
        }

        public void setTxfh(String txfh) {
            this.txfh = txfh;
        }

        public String getTxszd() {
            return txszd;
        }

        public void setTxszd(String txszd) {
            this.txszd = txszd;
        }

        public String getTxcard() {
            return txcard;
        }

        public void setTxcard(String txcard) {
            this.txcard = txcard;
        }
    }
}
