/*
 * Holds one page of a student's training records for one part, as a list of beans that have only
 * getters. Nothing shown here sets their fields, so they are filled from outside by reflection,
 * such as a JSON mapper.
 */
package com.welleria.divertraining.entity;

import java.util.List;

/**
 * One page of a student's training records for one part.
 */
public class TrainingTimeInfo {
    /**
     * Stays null if the answer carries no records, so check it before taking its size or
     * iterating.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        /**
         * starttime, endtime : 起止时间(毫秒)
         * duration : 训练用时(分钟)
         * recnum : 教学次数
         * subjcodeStr : 教学方式
         * name : 教练员姓名
         * licnum : 车牌号
         * validtime, rechecktime, lastinstancetime : 初审、复审、终审学时(分钟)
         * appeal : 申诉状态，0=未申诉，1=待处理，2=已完成
         */
        private long id;
        private long starttime;
        private long endtime;
        /**
         * Duration and the three review times below are in minutes. Start and end are epoch
         * milliseconds, so a span of 3,600,000 ms works out to 60 minutes.
         */
        private int duration;
        private int recnum;
        private String subjcodeStr;
        private String name;
        private String licnum;
        private int validtime;
        private int rechecktime;
        private int lastinstancetime;
        /**
         * The appeal code is 0 for none, 1 for pending and 2 for done. No other value is given a
         * meaning here.
         */
        private int appeal;

        public long getId() {
            return id;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public int getDuration() {
            return duration;
        }

        public int getRecnum() {
            return recnum;
        }

        public String getSubjcodeStr() {
            return subjcodeStr;
        }

        public String getName() {
            return name;
        }

        public String getLicnum() {
            return licnum;
        }

        public int getValidtime() {
            return validtime;
        }

        public int getRechecktime() {
            return rechecktime;
        }

        public int getLastinstancetime() {
            return lastinstancetime;
        }

        public int getAppeal() {
            return appeal;
        }
    }
}
