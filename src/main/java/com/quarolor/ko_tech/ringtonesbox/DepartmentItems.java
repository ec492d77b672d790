package com.quarolor.ko_tech.ringtonesbox;

import com.google.firebase.firestore.IgnoreExtraProperties;

/**
 * Fields in a document that have no matching field here are ignored instead of failing the
 * mapping.
 */
@IgnoreExtraProperties
public class DepartmentItems {
    private String name;

    public DepartmentItems() {
        //empty constructor needed
    }

    public String getDepartmentItem() {
        return name;
    }


    public DepartmentItems(String name) {

        this.name = name;
    }

}
