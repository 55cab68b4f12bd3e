/*
 * Describes one training school as four String fields and an int level, each with a plain getter
 * and setter. It also has two static members: the constant SCHOOL and the shared LEVELS array of
 * level labels.
 */
package com.welleria.divertraining.entity;

import java.io.Serializable;

public class School implements Serializable {
    /**
     * busiscope : 业务范围
     * inscode : 机构代码
     * licnum : 许可证号
     * level : 驾校等级
     * name : 驾校名称
     */
    private String busiscope;
    private String inscode;
    private String licnum;
    private int level;
    private String name;

    public static final int SCHOOL = 2;
    /**
     * The array is shared by every instance and holds three labels. Nothing in this class links an
     * index to the level field, so turning a level into a label is left to callers.
     */
    public static String[] LEVELS = {"一级", "二级", "三级"};

    public String getBusiscope() {
        return busiscope;
    }

    public void setBusiscope(String busiscope) {
        this.busiscope = busiscope;
    }

    public String getInscode() {
        return inscode;
    }

    public void setInscode(String inscode) {
        this.inscode = inscode;
    }

    public String getLicnum() {
        return licnum;
    }

    public void setLicnum(String licnum) {
        this.licnum = licnum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
