/*
 * Stores one exam question row with its paper id, number and a wrong answer. It can also build an
 * error-book row from a question.
 */
package com.zenvalin.android.table;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 试卷中的一道题，pid 为所属试卷.
 */
@Table(name = "ExamQuestionsJson")
public class ExamQuestionsJson extends EntityBase {
    @Column(name = "pid")
    protected int pid;

    @Column(name = "number")
    protected int number;

    @Column(name = "errorAnswer")
    protected String errorAnswer;

    public int getPid() {
        return pid;
    }

    public int getNumber() {
        return number;
    }

    public void setErrorAnswer(String errorAnswer) {
        this.errorAnswer = errorAnswer;
    }

    /**
     * 把题目连同答错的答案转成错题.
     */
    public ErrorExamQuestionsJson toErrorExamQuestionsJson(ExamQuestionsJson question, String errorAnswer) {
        // Copies from the question argument, not from this object, so the receiver's fields play
        // no part. The copy keeps the question's id, so the error row has the same key as the
        // question.
        ErrorExamQuestionsJson error = new ErrorExamQuestionsJson();
        error.id = question.id;
        error.name = question.name;
        error.pid = question.pid;
        error.number = question.number;
        error.errorAnswer = errorAnswer;
        return error;
    }
}
