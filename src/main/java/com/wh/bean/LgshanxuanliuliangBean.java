/*
 * Nests ResultBean inside DataBean, and neither class declares fields or methods.
 */
package com.wh.bean;

/**
 * 筛选流量
 */
public class LgshanxuanliuliangBean {

    public static class DataBean {

        public static class ResultBean {
        }
    }
}
