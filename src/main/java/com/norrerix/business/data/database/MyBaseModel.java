/*
 * Adds a save-or-update helper that chooses update or save by checking whether the row exists.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MyBaseModel extends BaseModel {

    public void saveOrUpdate()
    {
        if (exists())
            update();
        else
            save();
    }
}
