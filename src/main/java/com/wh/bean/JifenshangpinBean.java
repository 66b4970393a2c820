/*
 * Holds five text fields, id, pic, title, integral and model. All are supplied through one
 * constructor and can be changed later by setters; there is no no-argument constructor.
 */
package com.wh.bean;

/**
 * 积分商品
 */
public class JifenshangpinBean {

    private String id;
    private String pic;
    private String title;
    private String integral;
    private String model;

    /**
     * All five parameters are String, so passing them in the wrong order still compiles. Each
     * value lands in whichever field its position names, with no check.
     */
    public JifenshangpinBean(String id, String pic, String title, String integral, String model) {
        this.id = id;
        this.pic = pic;
        this.title = title;
        this.integral = integral;
        this.model = model;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
