/*
 * Base class for local xUtils tables. It maps an int primary key and a name column.
 */
package com.zenvalin.android.table;

import org.xutils.db.annotation.Column;

/**
 * 本地表的基类：主键 id 和名称.
 */
public class EntityBase {
    /**
     * autoGen is false, so every row needs its id set before it is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    protected int id;

    @Column(name = "name")
    protected String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
