/*
 * Holds one student's registration record as thirty-five fields, each reached only through a
 * getter and setter that store and return values as given, without checks. A record is built
 * either empty and then filled by setters, or in one step by the 34-argument constructor, which
 * sets every field except province. Implementing Serializable lets instances pass through Java
 * object serialization, and toString flattens the fields into one readable line. Fifteen fields
 * are typed Object, so their values keep whatever runtime type was put in, and readers must check
 * that type before casting.
 */
package com.welleria.divertraining.entity;

import java.io.Serializable;

public class LoginData implements Serializable {
    /**
     * stunum : 学号
     * inscode : 培训机构代码
     * cardtype : 证件类型
     * idcard : 证件号码
     * nationality : 国籍
     * name : 姓名
     * sex : 性别
     * phone : 手机号码
     * address : 地址
     * photo : 照片
     * fingerprint : 指纹
     * busitype : 业务类型
     * drilicnum : 驾驶证编号
     * fstdrilicdate : 初次领证日期
     * perdritype : 准驾车型
     * traintype : 学员类型
     * applydate : 申请入学日期
     * isvalid : 是否有效
     * createtime : 创建时间
     * birthday : 出生日期
     * postcode : 邮编
     * mobile : 移动电话
     * tempcardno : 临时身份证号码
     * applytype : 申请类型
     * updatetime : 最后更新时间
     * photourl : 照片URL
     * fingerprinturl : 指纹URL
     * reason : 备注
     * ischeck : 是否已审核
     * checkuser : 审核人员
     * checktime : 审核时间
     * isold : 是否老学员,0=否，1=是
     */

    private String stunum;
    private String inscode;
    /**
     * Card type and sex are int codes. This class names none of the codes and accepts any int, so
     * their meaning and any range checks rest with the code that reads them.
     */
    private int cardtype;
    private String idcard;
    private String nationality;
    private String name;
    private int sex;
    private String phone;
    private String address;
    /**
     * This is an int, while the picture's location is kept separately as the String photourl, and
     * this class does not tie the two together.
     */
    private int photo;
    /**
     * This is the first of fifteen Object fields. Its getter returns the stored object untouched,
     * so a caller expecting a String or a number must test the type and cast. A null means the
     * value was never set or was set to null.
     */
    private Object fingerprint;
    private int busitype;
    private Object drilicnum;
    private Object fstdrilicdate;
    private Object perdritype;
    private String traintype;
    /**
     * applydate and createtime are long and read as 0 on a record built empty. updatetime and
     * checktime are Object and read as null, so code testing for an unset time must use the check
     * that matches each field's type.
     */
    private long applydate;
    private int isvalid;
    private long createtime;
    private Object birthday;
    private Object postcode;
    private Object mobile;
    private Object tempcardno;
    private Object applytype;
    private Object updatetime;
    /**
     * branchnum and platnum have no entry in the field notes above; this class only stores and
     * returns them.
     */
    private Object branchnum;
    private String platnum;
    private String photourl;
    private Object fingerprinturl;
    private Object reason;
    private int ischeck;
    private Object checkuser;
    private Object checktime;
    /**
     * The notes give 0 and 1 as its values, but the int field accepts any number, and a record
     * built empty reads 0.
     */
    private int isold;
    /**
     * Province is left out of the full constructor and out of toString. setProvince is the only
     * way to change it from 0, and its value never appears in the printed record.
     */
    private int province = 0;

    /**
     * Leaves every reference field null and every int and long at 0, including province, ready to
     * be filled by the setters.
     */
    public LoginData() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order, and stores each
     * reference as passed, so a null argument stays null. Neighbouring parameters often share a
     * type, such as idcard, nationality and name, or the run of Object parameters from birthday
     * through branchnum. Arguments swapped within such a run still compile and land in the wrong
     * fields.
     */
    public LoginData(String stunum, String inscode, int cardtype, String idcard, String nationality, String name, int sex, String phone, String address, int photo, Object fingerprint, int busitype, Object drilicnum, Object fstdrilicdate, Object perdritype, String traintype, long applydate, int isvalid, long createtime, Object birthday, Object postcode, Object mobile, Object tempcardno, Object applytype, Object updatetime, Object branchnum, String platnum, String photourl, Object fingerprinturl, Object reason, int ischeck, Object checkuser, Object checktime, int isold) {
        this.stunum = stunum;
        this.inscode = inscode;
        this.cardtype = cardtype;
        this.idcard = idcard;
        this.nationality = nationality;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.address = address;
        this.photo = photo;
        this.fingerprint = fingerprint;
        this.busitype = busitype;
        this.drilicnum = drilicnum;
        this.fstdrilicdate = fstdrilicdate;
        this.perdritype = perdritype;
        this.traintype = traintype;
        this.applydate = applydate;
        this.isvalid = isvalid;
        this.createtime = createtime;
        this.birthday = birthday;
        this.postcode = postcode;
        this.mobile = mobile;
        this.tempcardno = tempcardno;
        this.applytype = applytype;
        this.updatetime = updatetime;
        this.branchnum = branchnum;
        this.platnum = platnum;
        this.photourl = photourl;
        this.fingerprinturl = fingerprinturl;
        this.reason = reason;
        this.ischeck = ischeck;
        this.checkuser = checkuser;
        this.checktime = checktime;
        this.isold = isold;
    }

    public int getProvince() {
        return province;
    }

    /**
     * This is the only method that writes province, since neither constructor sets it to anything
     * but 0.
     */
    public void setProvince(int province) {
        this.province = province;
    }

    public String getStunum() {
        return stunum;
    }

    public void setStunum(String stunum) {
        this.stunum = stunum;
    }

    public String getInscode() {
        return inscode;
    }

    public void setInscode(String inscode) {
        this.inscode = inscode;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public Object getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(Object fingerprint) {
        this.fingerprint = fingerprint;
    }

    public int getBusitype() {
        return busitype;
    }

    public void setBusitype(int busitype) {
        this.busitype = busitype;
    }

    public Object getDrilicnum() {
        return drilicnum;
    }

    public void setDrilicnum(Object drilicnum) {
        this.drilicnum = drilicnum;
    }

    public Object getFstdrilicdate() {
        return fstdrilicdate;
    }

    public void setFstdrilicdate(Object fstdrilicdate) {
        this.fstdrilicdate = fstdrilicdate;
    }

    public Object getPerdritype() {
        return perdritype;
    }

    public void setPerdritype(Object perdritype) {
        this.perdritype = perdritype;
    }

    public String getTraintype() {
        return traintype;
    }

    public void setTraintype(String traintype) {
        this.traintype = traintype;
    }

    /**
     * Returns 0 when the record was built empty and never given a date.
     */
    public long getApplydate() {
        return applydate;
    }

    public void setApplydate(long applydate) {
        this.applydate = applydate;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public Object getPostcode() {
        return postcode;
    }

    public void setPostcode(Object postcode) {
        this.postcode = postcode;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Object getTempcardno() {
        return tempcardno;
    }

    public void setTempcardno(Object tempcardno) {
        this.tempcardno = tempcardno;
    }

    public Object getApplytype() {
        return applytype;
    }

    public void setApplytype(Object applytype) {
        this.applytype = applytype;
    }

    public Object getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Object updatetime) {
        this.updatetime = updatetime;
    }

    public Object getBranchnum() {
        return branchnum;
    }

    public void setBranchnum(Object branchnum) {
        this.branchnum = branchnum;
    }

    public String getPlatnum() {
        return platnum;
    }

    public void setPlatnum(String platnum) {
        this.platnum = platnum;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public Object getFingerprinturl() {
        return fingerprinturl;
    }

    public void setFingerprinturl(Object fingerprinturl) {
        this.fingerprinturl = fingerprinturl;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public Object getCheckuser() {
        return checkuser;
    }

    public void setCheckuser(Object checkuser) {
        this.checkuser = checkuser;
    }

    public Object getChecktime() {
        return checktime;
    }

    public void setChecktime(Object checktime) {
        this.checktime = checktime;
    }

    public int getIsold() {
        return isold;
    }

    public void setIsold(int isold) {
        this.isold = isold;
    }

    @Override
    public String toString() {
        // Builds one line naming every field except province, in declaration order. String fields
        // sit inside single quotes, while ints, longs and Object fields are bare, and string
        // concatenation turns null into the text null. For example, a record with name null and
        // sex 1 prints name='null', sex=1, while a null birthday prints birthday=null. Object
        // fields print through their own toString. The line includes idcard, phone and address, so
        // it carries those values wherever it is written.
        return "LoginData{" +
                "stunum='" + stunum + '\'' +
                ", inscode='" + inscode + '\'' +
                ", cardtype=" + cardtype +
                ", idcard='" + idcard + '\'' +
                ", nationality='" + nationality + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", photo=" + photo +
                ", fingerprint=" + fingerprint +
                ", busitype=" + busitype +
                ", drilicnum=" + drilicnum +
                ", fstdrilicdate=" + fstdrilicdate +
                ", perdritype=" + perdritype +
                ", traintype='" + traintype + '\'' +
                ", applydate=" + applydate +
                ", isvalid=" + isvalid +
                ", createtime=" + createtime +
                ", birthday=" + birthday +
                ", postcode=" + postcode +
                ", mobile=" + mobile +
                ", tempcardno=" + tempcardno +
                ", applytype=" + applytype +
                ", updatetime=" + updatetime +
                ", branchnum=" + branchnum +
                ", platnum='" + platnum + '\'' +
                ", photourl='" + photourl + '\'' +
                ", fingerprinturl=" + fingerprinturl +
                ", reason=" + reason +
                ", ischeck=" + ischeck +
                ", checkuser=" + checkuser +
                ", checktime=" + checktime +
                ", isold=" + isold +
                '}';
    }
}
