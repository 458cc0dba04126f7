/*
 * LinearLayout holding one single-line EditText whose keyboard action is set to search. The
 * editor-action listener hands the trimmed text to the SearchListener registered through
 * setSearchListener, if there is one.
 */
package core.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索框：输入法的搜索键或回车触发 SearchListener.
 */
public class SearchEdt extends LinearLayout {
    private final EditText et_search;
    private SearchListener searchListener;

    public interface SearchListener {
        void onSearch(String keyWord);
    }

    public SearchEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        et_search = new EditText(context);
        et_search.setHint("搜索");
        et_search.setSingleLine(true);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, not only search. It returns true so the action is
                // consumed even when no listener is set.
                if (searchListener != null) {
                    searchListener.onSearch(getText().toString().trim());
                }
                return true;
            }
        });
        addView(et_search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Editable getText() {
        return et_search.getText();
    }

    /**
     * Exposes the inner field so callers can style it or watch its text.
     */
    public EditText getEt_search() {
        return et_search;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void clearFocus() {
        // Focus sits on the inner EditText, so it is cleared there before this layout's own
        // clearFocus.
        et_search.clearFocus();
        super.clearFocus();
    }
}
