/*
 * Validates one EditText: a TextWatcher re-checks the trimmed text after every edit, and
 * getHasError re-checks on demand. PHOEN uses ValidateUtil.isPhone, TEXT checks optional length
 * bounds, and every type fails on empty text. Only the last result is kept, as one flag and one
 * message.
 */
package core.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import core.util.ValidateUtil;

public class VText {

  private String errorMessage;
  private String name;
  private Regex reg;
  /**
   * Result of the latest check; errorMessage stays null until the first validation.
   */
  private Boolean hasError = false;
  EditText editText;
  /**
   * Zero disables the bound, so the three-argument factory applies no length limits.
   */
  private int minLength = 0;
  private int maxLength = 0;

  TextWatcher watcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      validate();
    }
  };

  private VText(EditText editText, Regex reg, String name) {
    this.name = name;
    this.reg = reg;
    this.editText = editText;
    // The watcher is attached here and not removed in this class, so it keeps validating for the
    // EditText's lifetime.
    this.editText.addTextChangedListener(watcher);
  }

  private VText(EditText editText, Regex reg, String name, int minLength, int maxLength) {
    this.name = name;
    this.reg = reg;
    this.editText = editText;
    this.editText.addTextChangedListener(watcher);
    this.minLength = minLength;
    this.maxLength = maxLength;
  }

  public static VText validate(EditText editText, Regex reg, String name) {
    return new VText(editText, reg, name);
  }

  public static VText validate(EditText editText, Regex reg, int minLength, int maxLength, String name) {
    return new VText(editText, reg, name, minLength, maxLength);
  }

  /**
   * A later failing check overwrites an earlier message, and the empty check comes last, so it
   * always wins: with TEXT and minLength 3, "" first gets the length message, then "不能为空".
   */
  private void validate() {
    this.hasError = false;
    this.errorMessage = "";
    // Trimmed first, so "  ab " counts as 2 characters.
    String text = editText.getText().toString().trim();
    if (this.reg == Regex.PHOEN && !ValidateUtil.isPhone(text)) {
      this.hasError = true;
      this.errorMessage = "'" + this.name + "'格式不正确";
    }
    // EMAIL has no check of its own here; it only fails on empty text.
    if (this.reg == Regex.TEXT) {
      if (this.minLength > 0 && text.length() < this.minLength) {
        this.hasError = true;
        this.errorMessage = "'" + this.name + "'至少" + this.minLength + "个字符";
      }
      if (this.maxLength > 0 && text.length() > this.maxLength) {
        this.hasError = true;
        this.errorMessage = "'" + this.name + "'最多允许" + this.maxLength + "个字符";
      }
    }
    if (text.equals("")) {
      this.hasError = true;
      this.errorMessage = "'" + this.name + "'不能为空";
    }
  }

  public String getText() {
    return editText.getText().toString().trim();
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Re-validates so the result matches the current text; getErrorMessage does not, so call this
   * first.
   */
  public Boolean getHasError() {
    this.validate();
    return this.hasError;
  }

  /**
   * The int values are not used by validation, which compares constants by identity.
   */
  public enum Regex {
    PHOEN(0),
    TEXT(1),
    EMAIL(2);

    private final int value;

    Regex(int value) {

      this.value = value;
    }

    public int value() {
      return this.value;
    }
  }
}
