/*
 * Static helpers for exam progress and for a book of wrong answers, all working through the shared
 * DbManager. makeRecord stores an ExamTest row whose id is the bank id, plus its question rows;
 * updatePostion moves that row's number forward as questions are answered; getLastTest returns the
 * row only while the session is unfinished and deletes it otherwise. saveError, getErrorList and
 * deleteError manage ErrorExamQuestionsJson rows separately from the session. Database errors are
 * printed and swallowed rather than rethrown.
 */
package com.zenvalin.android.tools;

import com.zenvalin.android.table.ErrorExamQuestionsJson;
import com.zenvalin.android.table.ExamQuestionsJson;
import com.zenvalin.android.table.ExamTest;
import com.zenvalin.android.ui.CAppContext;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.DbManager;

import core.util.CommonUtil;
import core.util.MyLogger;

import java.util.List;

public class ExamTools {
    /**
     * 获取上次做题的信息，通过传入的试题库id，，如果错误，则自动清除
     *
     * @param bankId
     * @return
     */
    public static ExamTest getLastTest(String bankId) {
        ExamTest res = null;
        DbManager db = CAppContext.getInstance().getDb();
        try {
            // findFirst gives null when no row matches; the next block then throws on
            // res.getChildren(), and the catch clears the rows and returns null.
            res = db.selector(ExamTest.class).where("id", "=", bankId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }


        try {
            List<ExamQuestionsJson> childs = res.getChildren();
            // The record is kept only if there are questions and number is below the last index;
            // for example, with 10 questions, number 8 keeps it, while number 9 (or no questions
            // at all) deletes both the session and its questions.
            if (!(childs.size() > 0 && res.getNumber() < childs.size() - 1)) {
                db.delete(ExamTest.class, WhereBuilder.b("id", "=", bankId));
                db.delete(ExamQuestionsJson.class, WhereBuilder.b("pid", "=", bankId));
                res = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                db.delete(ExamTest.class, WhereBuilder.b("id", "=", bankId));
                db.delete(ExamQuestionsJson.class, WhereBuilder.b("pid", "=", bankId));
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            res = null;
        }


        return res;

    }

    /**
     * 更新做题进度
     *
     * @param question
     */
    public static void updatePostion(ExamQuestionsJson question) {
        // Questions not tied to a saved session (pid of 0 or less) leave the progress untouched.
        if (question.getPid() > 0) {
            DbManager db = CAppContext.getInstance().getDb();
            try {
                ExamTest examTest = db.selector(ExamTest.class).where("id", "=", question.getPid()).findFirst();
                // If no session row exists, examTest is null and this throws; the catch below
                // turns that into a no-op.
                examTest.setNumber(question.getNumber());
                db.saveOrUpdate(examTest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 记录做了一半题目
     *
     * @param bankId
     */
    public static void makeRecord(String bankId, List<ExamQuestionsJson> list) {

        DbManager db = CAppContext.getInstance().getDb();
        try {
            // Any earlier record for this bank is removed first, so at most one session per bank
            // id exists afterwards.
            db.delete(ExamTest.class, WhereBuilder.b("id", "=", bankId));
            db.delete(ExamQuestionsJson.class, WhereBuilder.b("pid", "=", bankId));
            ExamTest test = new ExamTest();
            test.setId(CommonUtil.null2Int(bankId));
            // A new session starts at position 1; updatePostion later overwrites it.
            test.setNumber(1);
            db.save(test);
            // The questions are saved as given, so their pid must already equal bankId for
            // getChildren and getLastTest to find them.
            db.save(list);
        } catch (DbException e) {
            // On failure, both tables are cleared for this bank so that no half-written session
            // survives.
            try {
                db.delete(ExamTest.class, WhereBuilder.b("id", "=", bankId));
                db.delete(ExamQuestionsJson.class, WhereBuilder.b("pid", "=", bankId));
            } catch (DbException e1) {
                e1.printStackTrace();
            }
        }

    }

    public static List<ErrorExamQuestionsJson> getErrorList() {
        // Returns null, not an empty list, when the query throws DbException.
        List<ErrorExamQuestionsJson> list = null;
        DbManager db = CAppContext.getInstance().getDb();
        try {
            list = db.selector(ErrorExamQuestionsJson.class).findAll();
        } catch (DbException e2) {
            e2.printStackTrace();
        }
        return list;
    }

    /**
     * 删除指定Question
     *
     * @param examQuestion
     */
    public static void deleteError(ExamQuestionsJson examQuestion) {
        DbManager db = CAppContext.getInstance().getDb();
        // The in-memory question loses its wrong answer even if the delete below fails.
        examQuestion.setErrorAnswer(null);
        try {
            // The error row shares the question's id, so deleting by that id removes the matching
            // entry.
            db.deleteById(ErrorExamQuestionsJson.class, examQuestion.getId());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存错误信息
     *
     * @param examQuestion
     * @param errorAnswer
     */
    public static void saveError(ExamQuestionsJson examQuestion, String errorAnswer) {
        ErrorExamQuestionsJson error = examQuestion.toErrorExamQuestionsJson(examQuestion, errorAnswer);
        DbManager db = CAppContext.getInstance().getDb();
        try {
            // saveOrUpdate replaces an existing entry with the same key, so answering the same
            // question wrongly twice keeps one row.
            db.saveOrUpdate(error);
            // Reads the whole error list back only to log it.
            List<ErrorExamQuestionsJson> datas = getErrorList();
            MyLogger.d("datas", datas + "");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
