package com.welleria.divertraining.entity;

import java.util.List;

/**
 * One page of a student's evaluations, each with the coach's or school's fields.
 */
public class EvaluationInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean extends HistoryRecord {
        /**
         * overall : 星级
         * srvmanner : 评价标签，逗号分隔
         * teachlevel : 评价内容
         * evaluatetime : 评价时间(毫秒)
         * isanonymous : 2=匿名，1=实名
         */
        private int overall;
        private String srvmanner;
        private String teachlevel;
        private long evaluatetime;
        private int isanonymous;

        public int getOverall() {
            return overall;
        }

        public String getSrvmanner() {
            return srvmanner;
        }

        public String getTeachlevel() {
            return teachlevel;
        }

        public long getEvaluatetime() {
            return evaluatetime;
        }

        public int getIsanonymous() {
            return isanonymous;
        }
    }
}
