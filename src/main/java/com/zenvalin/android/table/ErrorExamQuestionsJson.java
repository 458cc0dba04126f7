package com.zenvalin.android.table;

import org.xutils.db.annotation.Table;

/**
 * 错题本中的题目.
 */
@Table(name = "ErrorExamQuestionsJson")
public class ErrorExamQuestionsJson extends ExamQuestionsJson {
}
