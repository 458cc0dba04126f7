/*
 * Article categories cached in the local xUtils database table ArticleClassJson. getAll reads the
 * cached rows sorted by sequence. loadFromServer posts to CUrl.getArticleClass; BaseParser hands
 * back the parsed list, which replaces every cached row and is then passed to the optional
 * listener. Callers that need fresh data call loadFromServer first and receive the list through
 * the listener rather than a return value.
 */
package com.zenvalin.android.table;

import com.zenvalin.android.entity.ArticleCategoryJson;
import com.zenvalin.android.ui.CAppContext;
import com.zenvalin.android.util.CUrl;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ArticleClassJson")
public class ArticleClassJson extends EntityBase {
    public ArticleClassJson() {
        super();
    }

    public String getClassName() {
        return className;
    }


    @Column(name = "className")
    public String className;


    public List<ArticleCategoryJson> categoryJson = new ArrayList<ArticleCategoryJson>();


    /**
     * Sort key used by getAll in ascending order.
     */
    @Column(name = "sequence")
    public int sequence;

    /**
     * 获取全部所有
     *
     * @return
     */
    public static List<ArticleClassJson> getAll() {
        // If the query throws DbException, this empty list is what the caller gets back.
        List<ArticleClassJson> res = new ArrayList<ArticleClassJson>();
        try {
            res = CAppContext.getInstance().getDb().selector(ArticleClassJson.class).orderBy("sequence asc").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return res;

    }

    /**
     * 从远程加载所有文章的分类
     */
    public static void loadFromServer(final OnloadCompleteListener listener) {

        // No request parameters are sent; the callback runs when the response has been parsed.
        HttpUtil.post(null, CUrl.getArticleClass, new BaseParser<ArticleClassJson>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                super.pareserError(coreDomain, errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleClassJson> lsData) {
                try {
                    // Clearing the whole table before saving means categories missing from the new
                    // response disappear from the cache instead of lingering.
                    CAppContext.getInstance().getDb().delete(ArticleClassJson.class);
                    CAppContext.getInstance().getDb().saveOrUpdate(lsData);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Runs even if the delete or save above failed, so the listener always sees the
                // downloaded list, whatever the cache now holds.
                if (listener != null) {
                    listener.complete(lsData);
                }
            }
        });


    }

    /**
     * Callback for loadFromServer; it receives the same list that was written to the database.
     */
    public interface OnloadCompleteListener {
        void complete(List<ArticleClassJson> ls);
    }

}
