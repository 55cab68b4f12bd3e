package com.welleria.divertraining.entity;

import java.util.List;

/**
 * One page of a student's complaints, each with the coach's or school's fields.
 */
public class ComplainInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean extends HistoryRecord {
        /**
         * comtype : 投诉类别序号，从1开始
         * content : 投诉内容
         * cdate : 投诉时间(毫秒)
         * isanonymous : 2=匿名，1=实名
         */
        private int comtype;
        private String content;
        private long cdate;
        private int isanonymous;

        public int getComtype() {
            return comtype;
        }

        public String getContent() {
            return content;
        }

        public long getCdate() {
            return cdate;
        }

        public int getIsanonymous() {
            return isanonymous;
        }
    }
}
