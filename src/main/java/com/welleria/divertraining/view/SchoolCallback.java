/*
 * Extends BaseCallback with delivery of one loaded School.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.School;

public interface SchoolCallback extends BaseCallback {
    void onSchoolLoaded(School school);
}
