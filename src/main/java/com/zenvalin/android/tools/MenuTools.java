/*
 * Builds the GridMenu lists shown on the app's grid screens. Each item carries a title, an
 * activity class name as a string, a drawable resource and a needLogin flag; every list here
 * passes true for that flag. Tab 2 entries join ActivityPackName with a simple class name to form
 * the full name. The Me, integrity, index and party affairs menus leave the activity name empty.
 * Each method builds a new list, and items appear in the order they are added.
 */
package com.zenvalin.android.tools;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.GridMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuTools {
    /**
     * Package prefix ending with a dot; the concatenation with a simple class name relies on that
     * trailing dot, as in ActivityPackName + "BookMainActivity".
     */
    static String ActivityPackName="com.zenvalin.android.ui.activity.";

    /**
     * 第2tabPage2的第二页
     * @return
     */
    public static List<GridMenu> getTab2MenuPage2(){
        // Six entries, each pointing to an activity in the ui.activity package.
        List<GridMenu> res=new ArrayList<GridMenu>();
        res.add(getGridMenuVo("三亮三比",ActivityPackName+"ShowContrastListActivity", R.drawable.tab2_menu_slsb,true));
        res.add(getGridMenuVo("三会一课",ActivityPackName+"PartyMeetingListActivity", R.drawable.shyk_5,true));
        res.add(getGridMenuVo("手抄党章",ActivityPackName+"ConstitutionCircleDateListActivity", R.drawable.schaodz,true));
        res.add(getGridMenuVo("党员轮训",ActivityPackName+"RotatingTrainingLsitActivity", R.drawable.dylx,true));
        res.add(getGridMenuVo("政治生日",ActivityPackName+"PoliticalBirthdayListActivity", R.drawable.icon_zzsr,true));
        res.add(getGridMenuVo("民主评议",ActivityPackName+"SelfAssessmentMainListActivity", R.drawable.mzpy_8,true));
        return res;
    }
    /**
     * 第2tabPage2的第三页
     * @return
     */
    public static List<GridMenu> getTab2MenuPage3(){
        List<GridMenu> res=new ArrayList<GridMenu>();
        res.add(getGridMenuVo("党代表工作室",ActivityPackName+"RepresentativeLsitActivity", R.drawable.ddbgzs,true));
        res.add(getGridMenuVo("日扬一善",ActivityPackName+"DayCharityListActivity", R.drawable.ryys_2,true));
        res.add(getGridMenuVo("爱立方",ActivityPackName+"OfferLoveLsitActivity", R.drawable.ailifang_4,true));
        res.add(getGridMenuVo("书香宁电",ActivityPackName+"BookMainActivity", R.drawable.icon_sxnd,true));
        // This entry spells out its full class name because the class sits in the ui.exam package,
        // not under ActivityPackName.
        res.add(getGridMenuVo("题库试卷","com.zenvalin.android.ui.exam.ExamMainActivity", R.drawable.wenjuan_1,true));
        // Written as a full literal, but it resolves to the same package as ActivityPackName.
        res.add(getGridMenuVo("问卷调查","com.zenvalin.android.ui.activity.AskExamPaperListActivity", R.drawable.icon_wjdc,true));
        return res;
    }

    /*我的页面配置第一页***********************************************分割线******************************************/
    public static List<GridMenu> getMePage1() {
        List<GridMenu> res = new ArrayList<GridMenu>();
        // The empty activity name means no class is named here; whoever handles the click must act
        // on the title or position instead.
        res.add(getGridMenuVo("个人资料", "", R.drawable.grzl_1, true));
        res.add(getGridMenuVo("我的收藏", "", R.drawable.mysave_2, true));
        res.add(getGridMenuVo("我的学分", "", R.drawable.me_menu_xuefeng, true));
        res.add(getGridMenuVo("系统设置", "", R.drawable.me_menu_setting, true));
        return res;
    }

    /**
     * Four-argument form that leaves enable at whatever default GridMenu has; needLogin is a boxed
     * Boolean stored as passed.
     */
    public static GridMenu getGridMenuVo(String title, String activityName, int resId, Boolean needLogin) {
        GridMenu menu = new GridMenu();
        menu.setResId(resId);
        menu.setTitle(title);
        menu.setNeedLogin(needLogin);
        menu.setActivityName(activityName);
        return menu;
    }
    /**
     * Same as the four-argument form, but it also sets enable explicitly; nothing in this class
     * calls it.
     */
    public static GridMenu getGridMenuVo(String title, String activityName, int resId, Boolean needLogin,Boolean enable) {
        GridMenu menu = new GridMenu();
        menu.setResId(resId);
        menu.setTitle(title);
        menu.setNeedLogin(needLogin);
        menu.setActivityName(activityName);
        menu.setEnable(enable);
        return menu;
    }
    public static List<GridMenu> getIntegrityPage1() {
        List<GridMenu> res = new ArrayList<GridMenu>();
        // Six entries, all with empty activity names.
        res.add(getGridMenuVo("微发布", "", R.drawable.integrity_wfb, true));
        res.add(getGridMenuVo("微讲堂", "", R.drawable.integrity_wjt, true));
        res.add(getGridMenuVo("微警示", "", R.drawable.integrity_wjs, true));
        res.add(getGridMenuVo("微测试", "", R.drawable.integrity_wcs, true));
        res.add(getGridMenuVo("微案例", "", R.drawable.integrity_wal, true));
        res.add(getGridMenuVo("微普法", "", R.drawable.integrity_popularize, true));
        return res;
    }

    /**
     * 定义首页配置菜单
     */
    public static List<GridMenu> getIndexMenu() {
        List<GridMenu> res = new ArrayList<GridMenu>();
        // Five entries for the index screen, with icons numbered 1 to 5 in list order.
        res.add(getGridMenuVo("社区新闻", "", R.drawable.icon_index_menu1, true));
        res.add(getGridMenuVo("便民公告", "", R.drawable.icon_index_menu2, true));
        res.add(getGridMenuVo("微社区", "", R.drawable.icon_index_menu3, true));
        res.add(getGridMenuVo("书记信箱", "", R.drawable.icon_index_menu4, true));
        res.add(getGridMenuVo("社区风采", "", R.drawable.icon_index_menu5, true));
        return res;
    }
    public static List<GridMenu> getPartyAffairsMenu() {
        List<GridMenu> res = new ArrayList<GridMenu>();
        // Four entries, all with empty activity names.
        res.add(getGridMenuVo("党课学习", "", R.drawable.pa_dangke, true));
        res.add(getGridMenuVo("两学一做", "", R.drawable.pa_liangxueyizuo, true));
        res.add(getGridMenuVo("微社区党建", "", R.drawable.pa_shequ, true));
        res.add(getGridMenuVo("季度之星", "", R.drawable.pa_jiduzhixing, true));
        return res;
    }

}
