/*
 * Holds one study-hours record as four int fields with plain getters and setters. Implementing
 * Serializable lets instances pass through Java object serialization, and PeriodDataCallback
 * receives them as a list inside a ResponseInfo.
 */
package com.welleria.divertraining.entity;

import java.io.Serializable;

public class DiverPeriodData implements Serializable {
    /**
     * partTime int 学时
     * duration int 学时时间
     * subject int 项目号
     * qualifiedhours int 合格学时
     */
    private int partTime;
    /**
     * Like the other three fields, this reads 0 until a setter runs. No setter checks its value,
     * so negative or mismatched counts are stored as given.
     */
    private int duration;
    private int subject;
    private int qualifiedhours;

    public int getPartTime() {
        return partTime;
    }

    public void setPartTime(int partTime) {
        this.partTime = partTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getQualifiedhours() {
        return qualifiedhours;
    }

    public void setQualifiedhours(int qualifiedhours) {
        this.qualifiedhours = qualifiedhours;
    }
}
