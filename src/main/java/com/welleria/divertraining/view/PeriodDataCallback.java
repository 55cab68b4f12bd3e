/*
 * Extends BaseCallback with one method that receives a ResponseInfo wrapping a list of
 * DiverPeriodData records.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.DiverPeriodData;
import com.welleria.divertraining.entity.ResponseInfo;

import java.util.List;

public interface PeriodDataCallback extends BaseCallback {
    void onPeriodDataLoaded(ResponseInfo<List<DiverPeriodData>> info);
}
