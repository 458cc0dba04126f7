/*
 * Maps integer codes to short Chinese labels for display, most of them returned as a
 * SpannableStringBuilder whose whole text carries one ForegroundColorSpan. Every method is a
 * standalone static switch: it first picks a label and a color, and only then builds and spans the
 * text. No state is shared between the methods. getStatus uses hard-coded colors, while most of
 * the others read color resources through the AppContext singleton, so they need the application
 * object to exist. Any code outside a method's cases yields empty text. getComment instead builds
 * a commenter line and colors only its reply word.
 */
package com.zenvalin.android.tools;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zenvalin.android.R;

import core.AppContext;
import core.util.CommonUtil;

public class SpannableStringBuilderTools {

    /**
     * 状态 0未开始 1进行中 2已结束 3已取消
     */
    public static SpannableStringBuilder getStatus(int status) {
        // Starts empty, so a code outside 0 to 3 falls to default and is returned with no text and
        // no span.
        SpannableStringBuilder b = new SpannableStringBuilder("");
        String txt = "";
        switch (status) {
            case 0:
                txt = "未开始";
                // Appending the whole label to the empty builder makes positions 0 to txt.length()
                // exactly the label, which is the range the span below uses.
                b.append(txt, 0, txt.length());
                // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow when text is appended at its end but
                // not when text is inserted before it, so a caller appending to this builder
                // extends the color; the later methods use the same flag.
                b.setSpan(new ForegroundColorSpan(Color.parseColor("#2cae71")), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 1:
                txt = "进行中";
                b.append(txt, 0, txt.length());
                // In-progress is the only state drawn in Color.RED.
                b.setSpan(new ForegroundColorSpan(Color.RED), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 2:
                txt = "已结束";
                b.append(txt, 0, txt.length());
                // Ended and cancelled share Color.GRAY, so only the label tells them apart.
                b.setSpan(new ForegroundColorSpan(Color.GRAY), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 3:
                txt = "已取消";
                b.append(txt, 0, txt.length());
                b.setSpan(new ForegroundColorSpan(Color.GRAY), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            default:
                break;
        }
        // A new builder is created on each call, so callers may append to or restyle it without
        // affecting other results.
        return b;
    }

    /**
     * 添加评论时，区分评论自己还是回复别人的评论
     */
    public static SpannableStringBuilder getComment(String nickName, String toNickName) {
        // nickName must not be null: string concatenation would accept it, but nickName.length()
        // below would throw a NullPointerException.
        String txt = nickName;
        if (!CommonUtil.isNullOrEmpty(toNickName)) {
            // The reply word is always two characters, which the span offsets below depend on.
            txt = txt + "回复" + toNickName;
        }
        // The colon is added in both cases, so txt is always at least nickName.length() + 1 long.
        txt = txt + ":";
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        // The length test holds exactly when a non-empty reply target was added: for nickName
        // "Ann" and toNickName "Bo", txt is "Ann回复Bo:" of length 8, above 3 + 3 = 6, while with no
        // target txt is "Ann:" of length 4 and no span is set.
        if (txt.length() > nickName.length() + 3) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
            // Offsets nickName.length() to nickName.length() + 2 cover only the two-character
            // reply word, 3 to 5 in the example, leaving both names uncolored by this span.
            b.setSpan(span, nickName.length(), nickName.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return b;
    }


    /**
     * Returns a plain String with no span, and an empty string for any code other than 1 or 2.
     */
    public static CharSequence getLeaveTypeName(int leaveType) {
        String txt = "";
        switch (CommonUtil.null2Int(leaveType)) {
            case 1:
                txt = "因公事";
                break;
            case 2:
                txt = "因私事";
                break;
            default:
                break;
        }
        return txt;
    }

    /**
     * 民主评测状态 0未评议 1优秀 2合格 3不合格
     */
    public static SpannableStringBuilder getUserEvaluateStatus(int userEvaluateStatus) {
        String txt = "";
        // Colors come from app resources via the AppContext singleton; the preset textTitleGray is
        // what an unknown code keeps, although its text is then empty.
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        // The int passes through CommonUtil.null2Int before the switch; codes outside 0 to 3 leave
        // txt empty.
        switch (CommonUtil.null2Int(userEvaluateStatus)) {
            case 0:
                txt = "未评议";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                txt = "优秀";
                color = resources.getColor(R.color.green);
                break;
            case 2:
                txt = "合格";
                color = resources.getColor(R.color.green);
                break;
            case 3:
                txt = "不合格";
                color = resources.getColor(R.color.red);
                break;
            default:
                break;
        }
        // Unlike getStatus, the span is set even when txt is empty, covering the zero-length range
        // 0 to 0.
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }

    /**
     * 支部评议状态 0未评议 1优秀 2合格 3基本合格 4不合格
     */
    public static SpannableStringBuilder getShujiEvaluateStatus(int shujiEvaluateStatus) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(shujiEvaluateStatus)) {
            case 0:
                txt = "未评议";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                txt = "优秀";
                color = resources.getColor(R.color.green);
                break;
            case 2:
                txt = "合格";
                color = resources.getColor(R.color.green);
                break;
            case 3:
                // Code 3 shares green with codes 1 and 2; only code 4 is red.
                txt = "基本合格";
                color = resources.getColor(R.color.green);
                break;
            case 4:
                txt = "不合格";
                color = resources.getColor(R.color.red);
                break;
            default:
                break;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }

    /**
     * 补学状态 0申请补学 1待审核 2通过 3不通过
     */
    public static CharSequence getAginStudyStatus(int aginStudyStatus) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(aginStudyStatus)) {
            case 0:
                txt = "申请补学";
                // Codes 0 and 1 both stay textTitleGray; green and red are used only for codes 2
                // and 3.
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                txt = "待审核";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 2:
                txt = "审核通过";
                color = resources.getColor(R.color.green);
                break;
            case 3:
                txt = "审核不通过";
                color = resources.getColor(R.color.red);
                break;
            default:
                break;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }

    /**
     * 比项名称 0亮职责 1亮身份 2亮承诺  0比技能 1比业绩 2比作风
     */
    public static CharSequence getShowContrastTypeName(int classType, int itemType) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        // classType 0 selects the first label set; any other value, negative ones included,
        // selects the second, and in both sets itemType 2 alone is green.
        if(classType==0){
            switch (CommonUtil.null2Int(itemType)) {
                case 0:
                    txt = "亮职责";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 1:
                    txt = "亮身份";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 2:
                    txt = "亮承诺";
                    color = resources.getColor(R.color.green);
                    break;
                default:
                    break;
            }
        }else{
            switch (CommonUtil.null2Int(itemType)) {
                case 0:
                    txt = "比技能";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 1:
                    txt = "比业绩";
                    color = resources.getColor(R.color.textTitleGray);
                    break;
                case 2:
                    txt = "比作风";
                    color = resources.getColor(R.color.green);
                    break;
                default:
                    break;
            }
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }

    /**
     * 轮训培训状态 0未开始 1进行中 2已结束 3取消
     */
    public static CharSequence getRotatingTrainingStatus(int status) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        // Only code 1 is green here; ended and cancelled use textGray, distinct from the
        // textTitleGray of not started.
        switch (CommonUtil.null2Int(status)) {
            case 0:
                txt = "未开始";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                txt = "进行中";
                color = resources.getColor(R.color.green);
                break;
            case 2:
                txt = "已结束";
                color = resources.getColor(R.color.textGray);
                break;
            case 3:
                // This label starts with a space, so it is three characters long and the span
                // covers the space as well.
                txt = " 取消";
                color = resources.getColor(R.color.textGray);
                break;
            default:
                break;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }
    /**
     * 状态 0未开始 1进行中 2已结束 3取消
     */
    public static CharSequence getRepresentativeStatus(int status) {
        // Same codes, labels and colors as getRotatingTrainingStatus.
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(status)) {
            case 0:
                txt = "未开始";
                color = resources.getColor(R.color.textTitleGray);
                break;
            case 1:
                txt = "进行中";
                color = resources.getColor(R.color.green);
                break;
            case 2:
                txt = "已结束";
                color = resources.getColor(R.color.textGray);
                break;
            case 3:
                txt = " 取消";
                color = resources.getColor(R.color.textGray);
                break;
            default:
                break;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }
    /**
     * 送温暖状态 0未审核 1报名中 2审核不通过 3已取消 4已结束 5活动已开始
     */
    public static CharSequence getOfferLoveStatus(int status) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        // Code 0 is blue, 1 green, 2 to 4 darkred and 5 red; codes above 5 or below 0 give empty
        // text.
        switch (CommonUtil.null2Int(status)) {
            case 0:
                txt = "未审核";
                color = resources.getColor(R.color.blue);
                break;
            case 1:
                txt = "报名中";
                color = resources.getColor(R.color.green);
                break;
            case 2:
                txt = "审核不通过";
                color = resources.getColor(R.color.darkred);
                break;
            case 3:
                txt = "已取消";
                color = resources.getColor(R.color.darkred);
                break;
            case 4:
                txt = "已结束";
                color = resources.getColor(R.color.darkred);
                break;
            case 5:
                txt = "活动已开始";
                color = resources.getColor(R.color.red);
                break;
            default:
                break;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }

    /**
     * 书籍借阅状态 0可以借 1已借出
     */
    public static CharSequence getBookStatus(int status) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        // Only 0 and 1 are mapped; 0 is green and 1 darkred.
        switch (CommonUtil.null2Int(status)) {
            case 0:
                txt = "可以借";
                color = resources.getColor(R.color.green);
                break;
            case 1:
                txt = "已借出";
                color = resources.getColor(R.color.darkred);
                break;
            default:
                break;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }

    //0：未设置 1：支部大会 2：党小组会 3：支委会 4：党课
    public static CharSequence getTypeName(int type) {
        String txt = "";
        Resources resources = AppContext.getInstance().getResources();
        int color = resources.getColor(R.color.textTitleGray);
        switch (CommonUtil.null2Int(type)) {
            // Code 0 gives empty text just like an unknown code; every named type uses textGray.
            case 0:
                txt = "";
                color = resources.getColor(R.color.textGray);
                break;
            case 1:
                txt = "支部大会";
                color = resources.getColor(R.color.textGray);
                break;
            case 2:
                txt = "党小组会";
                color = resources.getColor(R.color.textGray);
                break;
            case 3:
                txt = "支委会";
                color = resources.getColor(R.color.textGray);
                break;
            case 4:
                txt = "党课";
                color = resources.getColor(R.color.textGray);
                break;
            default:
                break;
        }

        // The builder is built and spanned the same way as in the other resource-based methods.
        SpannableStringBuilder b = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        b.setSpan(span, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return b;
    }
}
