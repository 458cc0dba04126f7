/*
 * Saved exam session in table ExamTest: the inherited id identifies the question bank, and number
 * holds the progress position. Its questions are ExamQuestionsJson rows whose pid equals this id,
 * so these methods read and delete them with a pid filter. getChildren returns them in storage
 * order, getLast sorts them by their number column, and clearChildren returns how many rows it
 * removed. Every call uses the shared DbManager from CAppContext.
 */
package com.zenvalin.android.table;

import com.zenvalin.android.ui.CAppContext;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.DbManager;

import java.util.List;

@Table(name = "ExamTest")
public class ExamTest extends EntityBase {
    public ExamTest() {
        super();
    }

    public ExamTest(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }


    public List<ExamQuestionsJson> getChildren() throws DbException {
        DbManager db = CAppContext.getInstance().getDb();
        return db.selector(ExamQuestionsJson.class).where("pid", "=", this.id).findAll();
    }

    public int clearChildren() throws DbException {
        DbManager db = CAppContext.getInstance().getDb();
        return db.delete(ExamQuestionsJson.class, WhereBuilder.b("pid", "=", this.id));
    }

    public List<ExamQuestionsJson> getLast() throws DbException {
        DbManager db = CAppContext.getInstance().getDb();
        return db.selector(ExamQuestionsJson.class).where("pid", "=", this.id).orderBy("number").findAll();
    }

    /**
     * Progress marker that ExamTools compares against the child count to decide whether the
     * session is unfinished.
     */
    @Column(name = "number")
    protected int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
