/*
 * Models a three-level tree. The top object holds an int status and one DataBean, which holds a
 * list of ResultBean groups, each with a companytype string and a list of FlowsBean items.
 * Reaching one item takes getData().getResult().get(i).getFlows().get(j), and a null or too-short
 * level anywhere along that chain throws before the item is reached. All leaf values are strings,
 * and none are parsed here.
 */
package com.wh.bean;

import java.util.List;

/**
 * 全部流量
 */
public class LiuliangQuanbubean {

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
         * Null until setResult runs, so callers that iterate it must check for null first.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {

            private String companytype;
            private List<FlowsBean> flows;

            public String getCompanytype() {
                return companytype;
            }

            public void setCompanytype(String companytype) {
                this.companytype = companytype;
            }

            public List<FlowsBean> getFlows() {
                return flows;
            }

            public void setFlows(List<FlowsBean> flows) {
                this.flows = flows;
            }

            public static class FlowsBean {

                private String id;
                private String p;
                private String v;
                /**
                 * inprice is held as text like the other three strings, so ordering items by it
                 * needs a parse. As text, "12" sorts before "9", but as numbers it sorts after.
                 */
                private String inprice;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getP() {
                    return p;
                }

                public void setP(String p) {
                    this.p = p;
                }

                public String getV() {
                    return v;
                }

                public void setV(String v) {
                    this.v = v;
                }

                public String getInprice() {
                    return inprice;
                }

                public void setInprice(String inprice) {
                    this.inprice = inprice;
                }
            }
        }
    }
}
