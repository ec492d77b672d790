/*
 * Firestore data model for one department document: the empty constructor and the getter and
 * setter let Firestore fill `name`, and any extra fields are ignored.
 */
package com.quarolor.ko_tech.ringtonesbox;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Departments {
    private String name;

    public Departments() {
        //empty constructor needed
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public Departments(String name) {

        this.name = name;
    }

}
