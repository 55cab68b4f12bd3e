package com.welleria.divertraining.entity;

/**
 * The login body: the student's name, ID number and phone, written to JSON by Gson.
 */
public class RetrofitStudentBody {
    private String name;
    private String idcard;
    private String phone;

    public RetrofitStudentBody(String name, String idcard, String phone) {
        this.name = name;
        this.idcard = idcard;
        this.phone = phone;
    }
}
