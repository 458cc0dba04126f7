/*
 * Validates the text inside a TextInputLayout and shows the outcome on the layout itself. A
 * TextWatcher on the layout's EditText re-checks after every edit, and getHasError re-checks on
 * demand. PHOEN uses ValidateUtil.isPhone, TEXT checks optional length bounds, and every type
 * fails on empty text. Each check either sets the layout's error text or turns the error display
 * off.
 */
package core.listener;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import core.util.ValidateUtil;

public class VTextInputLayout {

  private String errorMessage;
  private String name;
  private Regex reg;
  /**
   * Result of the latest check; errorMessage stays null until the first validation.
   */
  private Boolean hasError = false;
  TextInputLayout textInputLayout;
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

  private VTextInputLayout(TextInputLayout textInputLayout, Regex reg, String name) {
    this.name = name;
    this.reg = reg;
    this.textInputLayout = textInputLayout;
    // The layout must already hold its EditText; a null from getEditText() throws here.
    this.textInputLayout.getEditText().addTextChangedListener(watcher);
  }

  private VTextInputLayout(TextInputLayout textInputLayout, Regex reg, String name, int minLength, int maxLength) {
    this.name = name;
    this.reg = reg;
    this.textInputLayout = textInputLayout;
    this.textInputLayout.getEditText().addTextChangedListener(watcher);
    this.minLength = minLength;
    this.maxLength = maxLength;
  }

  public static VTextInputLayout validate(TextInputLayout textInputLayout, Regex reg, String name) {
    return new VTextInputLayout(textInputLayout, reg, name);
  }

  public static VTextInputLayout validate(TextInputLayout textInputLayout, Regex reg, int minLength, int maxLength, String name) {
    return new VTextInputLayout(textInputLayout, reg, name, minLength, maxLength);
  }

  /**
   * A later failing check overwrites an earlier message, and the empty check comes last, so it
   * always wins: with TEXT and maxLength 4, "" never exceeds it and gets "不能为空", while "hello"
   * gets "最多允许4个字符".
   */
  private void validate() {
    this.hasError = false;
    this.errorMessage = "";
    // Trimmed first, so surrounding spaces never count toward length or emptiness.
    String text = textInputLayout.getEditText().getText().toString().trim();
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

    // Runs on every validation, so each edit and each getHasError call shows or clears the error
    // under the field.
    if (this.hasError) {
      textInputLayout.setErrorEnabled(true);
      textInputLayout.setError(this.errorMessage);
    } else {
      textInputLayout.setErrorEnabled(false);
    }
  }

  public String getText() {
    return textInputLayout.getEditText().getText().toString().trim();
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Re-validates, updating the layout's error as well; getErrorMessage does not, so call this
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
