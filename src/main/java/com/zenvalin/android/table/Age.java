/*
 * Age options built in memory: getAll returns one entry per year from 1 to 109, with the id and
 * the display name both taken from the number.
 */
package com.zenvalin.android.table;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄
 */
public class Age extends EntityBase {
    public Age() {
        super();
    }

    public Age(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * 年龄 1 到 109
     *
     * @return
     */
    public static List<Age> getAll() {
        List<Age> lsData = new ArrayList<Age>();
        // The bound is exclusive, so 109 entries result; for example, i = 5 gives new Age(5, "5"),
        // and the name is the decimal string of the id.
        for (int i = 1; i < 110; i++) {
            lsData.add(new Age(i, i + ""));
        }
        return lsData;
    }


}
