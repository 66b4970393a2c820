/*
 * Nests three levels: the outer bean holds status and a DataBean, the DataBean holds a ResultBean,
 * and the ResultBean holds inprice as text. Reading inprice goes through getData() and
 * getResult(). Either returns null until set, so each level needs a null check first.
 */
package com.wh.bean;

/**
 * 检查话费充值
 */
public class JanchahuafeiczBean {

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

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private String inprice;

            public String getInprice() {
                return inprice;
            }

            public void setInprice(String inprice) {
                this.inprice = inprice;
            }
        }
    }
}
