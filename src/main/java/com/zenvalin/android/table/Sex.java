/*
 * Fixed gender options created in code; getAll builds a new list on each call and does not read
 * the Sex table.
 */
package com.zenvalin.android.table;

import org.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别
 */
@Table(name = "Sex")
public class Sex extends EntityBase {
    public Sex() {
        super();
    }

    public Sex(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * 全部性别选项
     *
     * @return
     */
    public static List<Sex> getAll() {
        List<Sex> lsData = new ArrayList<Sex>();
        // Ids 0, 1 and 2 map to male, female and undisclosed, in that order; the ids are what a
        // stored value refers to.
        lsData.add(new Sex(0, "男"));
        lsData.add(new Sex(1, "女"));
        lsData.add(new Sex(2, "保密"));
        return lsData;
    }


}
