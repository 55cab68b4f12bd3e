/*
 * Holds category labels; itemsForType returns the supervision labels for type 1 and the evaluation
 * labels for type 2.
 */
package com.welleria.divertraining.constants;

public class EvaluationCategories {
    public static String[]evaluationItems={"培训收费方面", "对外宣传方面", "教学质量方面", "培训学时方面", "其他方面"};
    public static String[] supervisionItems={"廉洁执教方面", "服务水平方面", "培训学时方面", "其他方面"};
    public static String []currentItems;
    public static String [] itemsForType(int type){
        switch (type) {
            case 1:
                currentItems=supervisionItems;
                break;
            case 2:
                currentItems=evaluationItems;
                break;

        }
        // Any other type returns the array stored by the previous call, or null if there was none.
        return currentItems;
    }

}
