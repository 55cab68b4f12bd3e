package com.welleria.divertraining.entity;

/**
 * What an evaluation or complaint record tells of the coach or school it is about.
 */
public class HistoryRecord {
    /**
     * type : 评价/投诉对象，1=教练员，2=驾校
     * coachnum, coaname, sex, drilicence, coaschname, teachpermitted, photourl : 教练员资料
     * inscode, schname, licnum, level, busiscope : 驾校资料
     */
    private int type;
    private String coachnum;
    private String coaname;
    private int sex;
    private String drilicence;
    private String coaschname;
    private String teachpermitted;
    private String photourl;
    private String inscode;
    private String schname;
    private String licnum;
    private int level;
    private String busiscope;

    public int getType() {
        return type;
    }

    public String getCoachnum() {
        return coachnum;
    }

    public String getCoaname() {
        return coaname;
    }

    public int getSex() {
        return sex;
    }

    public String getDrilicence() {
        return drilicence;
    }

    public String getCoaschname() {
        return coaschname;
    }

    public String getTeachpermitted() {
        return teachpermitted;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getInscode() {
        return inscode;
    }

    public String getSchname() {
        return schname;
    }

    public String getLicnum() {
        return licnum;
    }

    public int getLevel() {
        return level;
    }

    public String getBusiscope() {
        return busiscope;
    }
}
