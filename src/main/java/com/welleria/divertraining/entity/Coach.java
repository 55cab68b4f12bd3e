/*
 * Holds one coach's profile (number, name, sex code, driving licence, school, permitted vehicle
 * types and photo URL) as a plain bean with a getter and setter for each field. It implements
 * Serializable, so LocalStorage.saveObject can accept it.
 */
package com.welleria.divertraining.entity;

import java.io.Serializable;

public class Coach implements Serializable {
    /**
     * coachnum : 教练员编号
     * coaname : 姓名
     * sex : 性别，1=男
     * drilicence : 驾驶证号
     * schname : 所属驾培机构
     * teachpermitted : 准教车型
     * photourl : 照片URL
     */
    private String coachnum;
    private String coaname;
    /**
     * Sex is an int code, and the field doc gives 1 for male. A field that is never set stays 0,
     * which is not a listed value.
     */
    private int sex;
    private String drilicence;
    private String schname;
    private String teachpermitted;
    /**
     * The photo is kept only as a URL string. Loading the image is left to the caller.
     */
    private String photourl;

    public String getCoachnum() {
        return coachnum;
    }

    public void setCoachnum(String coachnum) {
        this.coachnum = coachnum;
    }

    public String getCoaname() {
        return coaname;
    }

    public void setCoaname(String coaname) {
        this.coaname = coaname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDrilicence() {
        return drilicence;
    }

    public void setDrilicence(String drilicence) {
        this.drilicence = drilicence;
    }

    public String getSchname() {
        return schname;
    }

    public void setSchname(String schname) {
        this.schname = schname;
    }

    public String getTeachpermitted() {
        return teachpermitted;
    }

    public void setTeachpermitted(String teachpermitted) {
        this.teachpermitted = teachpermitted;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }
}
