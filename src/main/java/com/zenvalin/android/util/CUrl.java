/*
 * Builds the full address of every server endpoint the app can call and keeps each one as a public
 * static String. The base address comes from the zenvalin.url system property, falling back to a
 * fixed default, and each endpoint field appends its own module path and .htm file name to that
 * base. The JVM evaluates all the field initializers once, top to bottom, when the class is first
 * initialized. So the base must be chosen before any field is first read, and later changes to the
 * base never reach the endpoint strings. The class has no methods; its fields are the only state,
 * shared process-wide.
 */
package com.zenvalin.android.util;

/**
 * Every member is a static String field and no constructor is declared, so the compiler supplies a
 * public no-argument one; an instance gives access to nothing the class name does not. Fields
 * written without final can be reassigned by any code at run time, and every later reader then
 * sees the new address; the final ones cannot be. None of them is a compile-time constant, because
 * each depends on Url, which is read at run time. Callers therefore read the field's current value
 * rather than a copy inlined when they were compiled.
 */
public class CUrl {
	public static String Url = System.getProperty("zenvalin.url", "http://server.example:8080/zenvalinApp/");

	/**
	 * Evaluated right after Url, so it keeps the base as it stood at class initialization.
	 * Assigning a new value to Url later leaves this string and every other endpoint string
	 * unchanged. To point the app at another server, set the zenvalin.url property before the
	 * first read of any CUrl field, because that first read is what triggers initialization.
	 */
	public static String getBannerPage = Url + "/phone/getBannerPage.htm";

	/**
	 * First of the fields under the "/DayCharity" prefix. Later ones, such as the comment-list and
	 * support addresses, are scattered through the class rather than grouped here, so searching
	 * for "/DayCharity/" is the reliable way to find every address built on that prefix.
	 */
	public static String getDayCharityClass = Url + "/DayCharity/getDayCharityClass.htm";

	/**
	 * Not final, like the other fields declared before getUserList. An assignment anywhere in the
	 * process replaces this address for every reader that comes after it, and there is no way to
	 * restore the original value except by rebuilding it from Url.
	 */
	public static String writeDayCharity = Url + "/DayCharity/writeDayCharity.htm";

	/**
	 * The field name and the path segment use the same spelling, but they are independent.
	 * Renaming the field changes only the Java identifier and leaves the request path alone, while
	 * editing the literal changes the address actually requested.
	 */
	public static String lsitDayCharity = Url + "/DayCharity/lsitDayCharity.htm";

	/**
	 * Resolves to ".../zenvalinApp//DayCharity/detailDayCharity.htm" with the default base. Only
	 * the module prefix and the file name vary between fields; any query parameters or request
	 * body have to be added by whoever uses the string.
	 */
	public static String detailDayCharity = Url + "/DayCharity/detailDayCharity.htm";

	/**
	 * The last field of the first "/DayCharity" run. Its file name is unique across the class, so
	 * no prefix has to be added to the field name to keep it apart from a same-named path under
	 * another module.
	 */
	public static String getMyDayCharityList = Url + "/DayCharity/getMyDayCharityList.htm";

	/**
	 * Uses the "/phone" prefix, which most of the fields in the class share. The concatenation is
	 * the same as everywhere else: the base followed by the literal, with no encoding or
	 * normalisation applied.
	 */
	public static String getArticleClass = Url + "/phone/getArticleClass.htm";

	/**
	 * Shares its file name, "getArticleList.htm", with getArticle2List below; only the module
	 * prefix differs. With the default base the two fields resolve to
	 * ".../phone/getArticleList.htm" and ".../PhoneArticle2/getArticleList.htm".
	 */
	public static String getArticleList = Url + "/phone/getArticleList.htm";

	/**
	 * The "2" in the field name marks the "/PhoneArticle2" prefix, not a version number inside the
	 * path. The same naming pattern recurs in getArticleCommentList2, writeArticleCommentList2,
	 * supportArticle2, getArticleDetail2 and collectArticle2, each paired with a "/phone" field
	 * that ends in the same file name.
	 */
	public static String getArticle2List = Url + "/PhoneArticle2/getArticleList.htm";

	/**
	 * Paired with getArticleCommentList2, which sits on the next field. Both end in
	 * "getArticleCommentList.htm", so choosing between them selects only the server module prefix.
	 */
	public static String getArticleCommentList = Url + "/phone/getArticleCommentList.htm";

	/**
	 * Here the "2" is a suffix, while getArticle2List carries it in the middle of the name. In
	 * every case the digit in the field name stands for the same "/PhoneArticle2" prefix in the
	 * path.
	 */
	public static String getArticleCommentList2 = Url + "/PhoneArticle2/getArticleCommentList.htm";

	/**
	 * The initializer continues on the next line, but it is still one concatenation of Url with
	 * the literal. The result is identical to the single-line form used for the other fields.
	 */
	public static String writeArticleCommentList = Url
			+ "/phone/writeArticleCommentList.htm";
	
	
	/**
	 * Declared after its "/phone" counterpart and separated from it only by blank lines. Both end
	 * in "writeArticleCommentList.htm", and only the module prefix tells them apart.
	 */
	public static String writeArticleCommentList2 = Url
			+ "/PhoneArticle2/writeArticleCommentList.htm";
	
	/**
	 * In this pair the "/PhoneArticle2" field comes first, the reverse of the neighbouring pairs.
	 * The order has no effect, because each initializer reads only Url, which is already set by
	 * the time either line runs.
	 */
	public static String supportArticle2 = Url
			+ "/PhoneArticle2/supportArticle.htm";

	/**
	 * Resolves to ".../zenvalinApp//phone/supportArticle.htm" with the default base. Like the
	 * other non-final fields, it can be reassigned independently of its "/PhoneArticle2" twin.
	 */
	public static String supportArticle = Url
			+ "/phone/supportArticle.htm";

	/**
	 * Resolves to ".../zenvalinApp//phone/getArticleDetail.htm" with the default base. The
	 * matching "/PhoneArticle2" address is held in the next field.
	 */
	public static String getArticleDetail = Url
			+ "/phone/getArticleDetail.htm";
	
	/**
	 * Resolves to ".../zenvalinApp//PhoneArticle2/getArticleDetail.htm". The names differ only by
	 * the trailing digit, so an edit meant for one of the two can easily land on the other.
	 */
	public static String getArticleDetail2 = Url
			+ "/PhoneArticle2/getArticleDetail.htm";
	
	

	/**
	 * Paired with collectArticle2 below, under the same rule: the same file name, with "/phone"
	 * here and "/PhoneArticle2" there.
	 */
	public static String collectArticle = Url
			+ "/phone/collectArticle.htm";
	
	/**
	 * The last "/PhoneArticle2" field in the class. Every other field with that prefix also has a
	 * "/phone" counterpart with the same file name.
	 */
	public static String collectArticle2 = Url
			+ "/PhoneArticle2/collectArticle.htm";

	/**
	 * A "/phone" address with no "/PhoneArticle2" counterpart. Its file name appears nowhere else
	 * in the class.
	 */
	public static String writeFeedback = Url
			+ "/phone/writeFeedback.htm";

	/**
	 * A plain "/phone" address that is not final. It is resolved from Url during class
	 * initialization along with all the other fields.
	 */
	public static String getYearList = Url
			+ "/phone/getYearList.htm";

	/**
	 * 手机端获取登陆验证码
	 */
	public static String getMobileVerifyCode = Url + "/phone/getMobileVerifyCode.htm";
	
	
	/**
	 * 手机端验证登陆验证码
	 */
	public static String validateVerifyCode = Url + "/phone/validateVerifyCode.htm";
	
	
	/**
	 * 用户个人面板
	 */
	public static String i = Url + "/phone/i.htm";
	
	
	/**
	 * 退出登陆
	 */
	public static String out_class = Url + "/phone/out_class.htm";
	
	/**
	 * test后台
	 */
	public static String test_jpq = Url + "/phone/test_jpq.htm";
	
	
	/**
	 * 检查登陆
	 */
	public static String check_login = Url + "/phone/check_login.htm";
	
	
	/**
	 *二维码 
	 */
	public static String d = Url + "/phone/d.htm";
	
	/**
	 * 写留言
	 */
	public static String writeLeaveNote = Url + "/phone/writeLeaveNote.htm";
	
	
	/**
	 *留言列表 
	 */
	public static String lsitLeaveNotes = Url + "/phone/lsitLeaveNotes.htm";
	
	
	/**
	 * 审批留言
	 */
	public static String reviewLeaveNotes = Url + "/phone/reviewLeaveNotes.htm"; 
	
	/**
	 * 获取组织（用于弹出）
	 */
	public static String getOrganizationList = Url + "/phone/getOrganizationList.htm";
	
	
	/**
	 * 获取组织活动列表
	 */
	public static String getPartyMeetingList = Url + "/phone/getPartyMeetingList.htm";
	
	/**
	 * 获取组织活动参会人员
	 */
	public static String getPartyMembers = Url + "/phone/getPartyMembers.htm";
	
	
	
	/**
	 * 我组织的活动列表
	 */
	public static String getMyInitiatePartyMeetingList = Url + "/phone/getMyInitiatePartyMeetingList.htm";
	
	
	/**
	 * 查看会议活动详情
	 */
	public static String getPartyMeetingDetail = Url + "/phone/getPartyMeetingDetail.htm"; 
	
	/**
	 * 取消组织活动
	 */
	public static String canclePartyMeeting = Url + "/phone/canclePartyMeeting.htm";
	
	/**
	 * 结束组织活动
	 */
	public static String finlishPartyMeeting = Url + "/phone/finlishPartyMeeting.htm";
	
	
	/**
	 * 申请新建组织活动
	 */
	public static String writePartyMeetingNew = Url + "/phone/writePartyMeetingNew.htm";
	
	
	/**
	 * 获取组织活动表
	 */
	public static String getPartyMeetingEditNew = Url + "/phone/getPartyMeetingEditNew.htm";
	
	
	/**
	 * 签到
	 */
	public static String signPartyMeeting = Url + "/phone/signPartyMeeting.htm";
	
	
	/**
	 * 学习材料列表
	 */
	public static String learningMaterialsList = Url + "/phone/learningMaterialsList.htm";
	
	
	/**
	 * 会议纪要
	 */
	public static String writePartyMeetingNotes = Url + "/phone/writePartyMeetingNotes.htm";
	
	
	
	/**
	 * 会议纪要列表
	 */
	public static String lsitPartyMeetingNotes = Url + "/phone/lsitPartyMeetingNotes.htm";
	
	
	/**
	 * 查看会议纪要
	 */
	public static String readPartyMeetingNotes = Url + "/phone/readPartyMeetingNotes.htm";
	
	
	/**
	 * 获取我参与过的活动列表数据
	 */
	public static String getMyJoinPartyMeetingList = Url + "/phone/getMyJoinPartyMeetingList.htm";
	
	
	/**
	 * 获取我的积分记录
	 */
	public static String getPartyScoreRecord = Url + "/phone/getPartyScoreRecord.htm";
	
	/**
	 * 获取我的学习记录
	 */
	public static String getLearningRecord = Url + "/phone/getLearningRecord.htm";
	
	/**
	 * 新闻学习记录
	 */
	public static String studyArticle = Url + "/phone/studyArticle.htm";
	
	
	/**
	 * 登陆
	 */
	public static String login = Url + "/phone/login.htm";
	
	
	/**
	 * 绑定身份证与手机
	 */
	public static String bindMobile = Url + "/phone/bindMobile.htm";
	
	/**
	 * 注销登录
	 */
	public static String loginout = Url + "/phone/loginout.htm";
	
	/**
	 * 获取组织
	 */
	public static String getOrganization = Url + "/phone/getOrganization.htm";
	
	/**
	 * 获取组织详情
	 */
	public static String getOrganizationDetail = Url + "/Project/getOrganizationDetail.htm";
	
	
	/**
	 * 获取组织成员
	 */
	public static String getOrganizationUserList = Url + "/phone/getOrganizationUserList.htm";
	
	
	/**
	 * 获取党员类型
	 */
	public static String getPartyIdentity = Url + "/phone/getPartyIdentity.htm";
	
	
	/**
	 * 获取爱好
	 */
	public static String getHobby = Url + "/phone/getHobby.htm";
	
	
	
	/***
	 * 获取二维码
	 */
	public static String getQRCode = Url + "/phone/getQRCode.htm";
	
	
	/**
	 *用户注册
	 */
	public static String register = Url + "/phone/register.htm";
	
	
	/**
	 * 上传头像
	 */
	public static String upload_heardimage = Url + "/phone/upload_heardimage.htm";
	
	
	/**
	 * 完善信息
	 */
	public static String perfect_details = Url + "/phone/perfect_details.htm";
	
	/**
	 * 个人中心
	 */
	public static String usercenter = Url + "/phone/usercenter.htm";
	
	
	/**
	 * 重置密码
	 */
	public static String getpassword = Url + "/phone/getpassword.htm";
	
	
	/**
	 * 修改密码
	 */
	public static String changepassword = Url + "/phone/changepassword.htm";
	
	/**
	 * 我的收藏
	 */
	public static String myCollect = Url + "/phone/myCollect.htm";
	
	/**
	 * 资讯搜索
	 */
	public static String searchArticleList = Url + "/phone/searchArticleList.htm";
	
	
	
	/**
	 * 我的积分排名
	 */
	public static String myPartyScoreDetail = Url + "/phone/myPartyScoreDetail.htm";
	
	
	
	/**
	 * 获取党员积分百望榜
	 */
	public static String partyScoreRank = Url + "/phone/partyScoreRank.htm";
	
	
	/**
	 * 写自评互评
	 */
	public static String writeSelfAssessment = Url + "/phone/writeSelfAssessment.htm";
	
	
	/**
	 * 获取党员自评互评
	 */
	public static String getSelfAssessment = Url + "/phone/getSelfAssessment.htm";
	
	
	/**
	 * 获取自评互评明细
	 */
	public static String getSelfAssessmentDetail = Url + "/phone/getSelfAssessmentDetail.htm";
	
	
	/**
	 * 获取自评互评已评名单
	 */
	public static String getSelfAssessmentUserList = Url + "/phone/getSelfAssessmentUserList.htm";

	/**
	 * 获取自评互评明细1
	 */
	public static String getSelfAssessmentDetail1 = Url + "/phone/getSelfAssessmentDetail1.htm";
	
	
	/**
	 * 写自评互评评论
	 */
	public static String writeSelfAssessmentComment = Url + "/phone/writeSelfAssessmentComment.htm";
	
	
	/**
	 * 写民主评议
	 */
	public static String writeDemocraticAssessment = Url + "/phone/writeDemocraticAssessment.htm";
	
	/**
	 * 获取找回验证码  第一步
	 */
	public static String getpasswordStep1 = Url + "/phone/getpasswordStep1.htm";
	
	
	/**
	 * 获取留言下面的回复信息
	 */
	public static String getChildCommentList = Url + "/phone/getChildCommentList.htm";
	
	
	/**
	 * 获取日行一善留言下面的回复信息
	 */
	public static String DayCharity_GetChildCommentList = Url + "/DayCharity/getChildCommentList.htm";
	
	/**
	 * 获取日行一善评论列表
	 */
	public static String DayCharity_getDayCharityCommentList = Url + "/DayCharity/getDayCharityCommentList.htm";
	
	/**
	 *  获取我的消息列表
	 */
	public static String myMessage = Url + "/phone/myMessage.htm";
	
	
	/**
	 * 用户列表
	 */
	public static final String getUserList = Url + "/phone/getUserList.htm";
	
	
	/**
	 * 上传照片
	 */
	public static final String addPhoto = Url + "/phone/addPhoto.htm";
	
	
	/**
	 * 上传语音
	 */
	public static final String addFile = Url + "/phone/addFile.htm";
	
	
	/**
	 * 学习资料列表
	 */
	public static final String getPartyStudyMaterials = Url + "/phone/getPartyStudyMaterials.htm";
	
	
	/**
	 * 完善学习资料
	 */
	public static final String perfectStudyMaterials = Url + "/phone/perfectStudyMaterials.htm";
	
	
	/**
	 * 我的会议纪要
	 */
	public static final String getMyPartyMeetingNotes = Url + "/phone/getMyPartyMeetingNotes.htm";
	
	/**
	 * 修改会议签到方式
	 */
	public static final String changeUserSignStatus  = Url + "/phone/changeUserSignStatus.htm";
	
	
	/**
	 * 获取我的留言列表
	 */
	public static final String getMyLeaveNotes = Url + "/phone/getMyLeaveNotes.htm";
	
	/**
	 * 写日行一善评论
	 */
	public static final String writeDayCharityCommentList = Url + "/DayCharity/writeDayCharityCommentList.htm";
	
	/**
	 * 获取互评详情
	 */
	public static final String getHuPingDetail = Url + "/phone/getHuPingDetail.htm";
	
	
	/**
	 * 获取自评互评评论列表
	 */
	public static final String getSelfAssessmentCommentlist = Url + "/phone/getSelfAssessmentCommentlist.htm";
	
	
	/**
	 * 获取先锋榜列表
	 */
	public static final String getPioneerProjectList = Url + "/Project/getPioneerProjectList.htm";
	
	
	/**
	 * 获取党员帮扶记录
	 */
	public static final String getGoodPairList = Url + "/Project/getGoodPairList.htm";
	
	
	/**
	 * 获取积分商品列表
	 */
	public static final String getIntegralGoodList = Url + "/phone/getIntegralGoodList.htm";
	
	/**
	 * 用户兑换
	 */
	public static final String exchangeIntegralGood = Url + "/phone/exchangeIntegralGood.htm";
	
	/**
	 * 获取日行一善编辑表单
	 */
	public static final String getDayCharityEdit = Url + "/DayCharity/getDayCharityEdit.htm";
	
	
	/**
	 * 获取党员书记评价
	 */
	public static final String getShujiAssessment = Url + "/phone/getShujiAssessment.htm";
	
	
	/**
	 * 获取支部信息
	 */
	public static final String getZhiBuDetail = Url + "/phone/getZhiBuDetail.htm";
	
	
	/**
	 * 获取党员组织活动统计
	 */
	public static final String getPartyActivitiesdayPeriodsList = Url + "/Project/getPartyActivitiesdayPeriodsList.htm";
	
	/**
	 * 获取党员组织活动
	 */
	public static final String getPartyActivitiesdayList = Url + "/Project/getPartyActivitiesdayList.htm";
	
	/**
	 * 获取党员答题
	 */
	public static final String getRandomQuestionList = Url + "/Exam/getRandomQuestionList.htm";
	
	/**
	 * 党员知识竞赛
	 */
	public static final String getExamQuestionBankList = Url + "/Exam/getExamQuestionBankList.htm";
	
	
	/**
	 * 获取试卷
	 */
	public static final String getExaminationPaperList = Url + "/Exam/getExaminationPaperList.htm";
	
	
	
	/**
	 * 根据试卷获取题目
	 */
	public static final String getExaminationPaperQuestionList = Url + "/Exam/getExaminationPaperQuestionList.htm";
	
	
	/**
	 * 提交试卷
	 */
	public static final String submmitExaminationPaper = Url + "/Exam/submmitExaminationPaper.htm";
	
	/**
	 * 获取调研问卷问题
	 */
	public static final String getQuestionNaireQuestionList = Url + "/Exam/getQuestionNaireQuestionList.htm";
	
	/**
	 * 获取问卷
	 */
	public static final String getQuestionNaireList = Url + "/Exam/getQuestionNaireList.htm";
	
	/**
	 * 提交调研问卷
	 */
	public static final String submmitQuestionNaire = Url + "/Exam/submmitQuestionNaire.htm";
	
	
	/**
	 * 获取兑换记录
	 */
	public static final String getExchangeGoodRecord = Url + "/phone/getExchangeGoodRecord.htm";
	
	
	/**
	 * 日行一善点赞
	 */
	public static final String supportDayCharity = Url + "/DayCharity/supportDayCharity.htm";
	
	
	

	
	/**
	 * 获取宪法小组列表
	 */
	public static final String listConstitutionCircle = Url + "/ConstitutionCircle/listConstitutionCircle.htm";
	
	
	
	/**
	 * 写宪法小组
	 */
	public static final String writeConstitutionCircle = Url + "/ConstitutionCircle/writeConstitutionCircle.htm";
	
	
	/**
	 * 写宪法小组评论
	 */
	public static final String writeConstitutionCircleComment = Url + "/ConstitutionCircle/writeConstitutionCircleComment.htm";
	
	
	/**
	 * 删除宪法小组
	 */
	public static final String deleteConstitutionCircle = Url + "/ConstitutionCircle/deleteConstitutionCircle.htm";
	
	
	/**
	 * 获取是能办会议纪要
	 */
	public static final String getCanWriteNote = Url + "/phone/getCanWriteNote.htm";
	
	
	/**
	 * 申请召开会议
	 */
	public static final String applyPartyMeetingStudy = Url + "/phone/applyPartyMeetingStudy.htm";
	
	
	/**
	 * 获取我申请的会议
	 */
	public static final String getApplyPartyMeetingStudy = Url + "/phone/getApplyPartyMeetingStudy.htm";
	
	
	/**
	 * 获取宪法小组日期列表
	 */
	public static final String listConstitutionCircleDate = Url + "/ConstitutionCircle/listConstitutionCircleDate.htm";
	
	
	/**
	 * 获取我的宪法小组列表
	 */
	public static final String listMyConstitutionCircle = Url + "/ConstitutionCircle/listMyConstitutionCircle.htm";
	

	/**
	 * 删除我的消息列表
	 */
	public static final String deleteMyMessage = Url + "/phone/deleteMyMessage.htm";

	
	/**
	 * 获取banner列表
	 */
	public static final String getBannerImageList = Url + "/phone/getBannerImageList.htm";
	
	
	/**
	 * 手机签到
	 */
	public static final String searchJoinUser = Url + "/phone/searchJoinUser.htm";
	
	/**
	 * 只获取组织
	 */
	public static final String getZhiBuOrganizationList = Url + "/phone/getZhiBuOrganizationList.htm";
	
	
	/**
	 * 获取所有组织以及活动
	 */
	public static final String getAllOrganizationList = Url + "/phone/getAllOrganizationList.htm";
	
	/**
	 * 获取组织生日列表
	 */
	public static final String listPoliticalBirthday = Url + "/PoliticalBirthday/listPoliticalBirthday.htm";
	
	/**
	 * 发表组织生日留言
	 */
	public static final String writePoliticalBirthdayComment = Url + "/PoliticalBirthday/writePoliticalBirthdayComment.htm";
	
	/**
	 * 发表过组织生日
	 */
	public static final String writePoliticalBirthday = Url + "/PoliticalBirthday/writePoliticalBirthday.htm";
	
	/**
	 * 删除组织生日
	 */
	public static final String deletePoliticalBirthday = Url + "/PoliticalBirthday/deletePoliticalBirthday.htm";
	
	
	
	/**
	 * 获取我过的组织生日列表
	 */
	public static final String listMyPoliticalBirthday = Url + "/PoliticalBirthday/listMyPoliticalBirthday.htm";
	
	/**
	 * 获取立刻对比列表
	 */
	public static final String getShowContrastList = Url + "/ShowContrast/listShowContrast.htm";
	
	
	/**
	 * 获取我的立牌列表
	 */
	public static final String listMyShowContrast = Url + "/ShowContrast/listMyShowContrast.htm";
	
	
	/**
	 * 写立牌明证
	 */
	public static final String writeShowContrast = Url + "/ShowContrast/writeShowContrast.htm";
	
	
	/**
	 * 点赞组织生日
	 */
	public static final String supportPoliticalBirthday = Url + "/PoliticalBirthday/supportPoliticalBirthday.htm";
	
	/**
	 * 获取明证详情
	 */
	public static final String detailShowContrast = Url + "/ShowContrast/detailShowContrast.htm";
	
	
	/**
	 * 点赞立牌对比
	 */
	public static final String supportShowContrast = Url + "/ShowContrast/supportShowContrast.htm";
	
	
	/**
	 * 删除明证
	 */
	public static final String deleteShowContrast = Url + "/ShowContrast/deleteShowContrast.htm";
	
	
	/**
	 * 获取轮训计划列表
	 */
	public static final String getRotatingTrainingList = Url + "/phone/getRotatingTrainingList.htm";
	
	
	
	/**
	 * 获取预约微信token
	 */
	public static final String get_token = Url + "/phone/get_token.htm";
	
	/**
	 * 推送微信预约
	 */
	public static final String api_token = Url + "/phone/api_token.htm";
	
	
	/**
	 * 获取轮训计划明细
	 */
	public static final String getRotatingTrainingDetail = Url + "/phone/getRotatingTrainingDetail.htm";
	
	
	/**
	 * 写轮训计划
	 */
	public static final String writeRotatingTraining = Url + "/phone/writeRotatingTraining.htm";

	
	/**
	 * 获取我发起的轮训计划
	 */
	public static final String getMyInitiateRotatingTrainingList = Url + "/phone/getMyInitiateRotatingTrainingList.htm";
	
	/**
	 * 获取轮训计划编辑表
	 */
	public static final String getRotatingTrainingEdit = Url + "/phone/getRotatingTrainingEdit.htm";
	
	
	/**
	 * 写轮训计划评论
	 */
	public static final String writeRotatingTrainingCommentList = Url + "/phone/writeRotatingTrainingCommentList.htm";
	
	/**
	 * 获取轮训计划
	 */
	public static final String getMyRotatingTrainingDetail = Url + "/phone/getMyRotatingTrainingDetail.htm";
	
	
	/**
	 * 获取培训课程编辑记录
	 */
	public static final String getCurriculumEditJson = Url + "/phone/getCurriculumEditJson.htm";
	
	/**
	 * 新建/编辑课程
	 */
	public static final String addRotatingTrainingCurriculum = Url + "/phone/addRotatingTrainingCurriculum.htm";
	
	/**
	 * 取消轮训计划
	 */
	public static final String cancleRotatingTraining = Url + "/phone/cancleRotatingTraining.htm";
	
	
	/**
	 * 结束轮训计划
	 */
	public static final String  finlshRotatingTraining = Url + "/phone/finlshRotatingTraining.htm";
	
	
	/**
	 * 课程签到
	 */
	public static final String signTrainingCurriculum = Url + "/phone/signTrainingCurriculum.htm";
	
	
	/**
	 * 写代表委员提案
	 */
	public static final String writeRepresentative = Url + "/Representative/writeRepresentative.htm";
	
	/**
	 * 获取人大代表编辑表
	 */
	public static final String getRepresentativeEdit = Url + "/Representative/getRepresentativeEdit.htm";
	
	/**
	 * 获取人大代表提案
	 */
	public static final String getRepresentativeList = Url + "/Representative/getRepresentativeList.htm";
	
	/**
	 * 获取我的入大代表提案
	 */
	public static final String getMyInitiateRepresentativeList = Url + "/Representative/getMyInitiateRepresentativeList.htm";
	
	
	/**
	 * 获取提案及宣传点
	 */
	public static final String getRepresentativeDetail = Url + "/Representative/getRepresentativeDetail.htm";
	
	
	/**
	 * 获取我的提案和点赞提案
	 */
	public static final String getMyRepresentativeDetail = Url + "/Representative/getMyRepresentativeDetail.htm";
	
	
	
	/***
	 * 获取微心愿日历
	 */
	public static final String getOfferLoveCalendar = Url + "/OfferLove/getOfferLoveCalendar.htm";
	
	
	/**
	 * 写微信活动
	 */
	public static final String writeOfferLoveActivities = Url + "/OfferLove/writeOfferLoveActivities.htm";
	
	
	/**
	 * 写微信活动表
	 */
	public static final String getOfferLoveActivitiesEdit = Url + "/OfferLove/getOfferLoveActivitiesEdit.htm";
	
	
	/**
	 * 获取微心愿活动
	 */
	public static final String getOfferLoveList = Url + "/OfferLove/getOfferLoveList.htm";
	
	
	/**
	 * 获取我的微信活动
	 */
	public static final String getMyOfferLoveList = Url + "/OfferLove/getMyOfferLoveList.htm";
	
	
	/**
	 * 获取微信愿详情
	 */
	public static final String getOfferLoveDetail = Url + "/OfferLove/getOfferLoveDetail.htm";
	
	
	/**
	 * 我的爱心活动
	 */
	public static final String getMyOfferLoveDetail = Url + "/OfferLove/getMyOfferLoveDetail.htm";
	
	/**
	 * 平台端通过审批列表
	 */
	public static final String getAdminOfferLoveList = Url + "/OfferLove/getAdminOfferLoveList.htm";
	
	
	/**
	 * 平台端获取报表编辑表
	 */
	public static final String getEditOfferLoveReport = Url + "/OfferLove/getEditOfferLoveReport.htm";
	
	
	/**
	 * 平台端写纪要报表
	 */
	public static final String writeOfferLoveReport = Url + "/OfferLove/writeOfferLoveReport.htm";
	
	
	/**
	 * 写新闻
	 */
	public static final String writeReunion = Url + "/Reunion/writeReunion.htm";
	
	/**
	 * 新闻分类
	 */
	public static final String getReunionClass = Url + "/Reunion/getReunionClass.htm";
	
	/**
	 * 获取新闻编辑表
	 */
	public static final String getReunionEdit = Url + "/Reunion/getReunionEdit.htm";
	
	
	/**
	 * 获取我自己的新闻
	 */
	public static final String getMyReunionList = Url + "/Reunion/getMyReunionList.htm";
	
	
	/**
	 * 获取所有新闻
	 */
	public static final String lsitReunion = Url + "/Reunion/lsitReunion.htm";
	
	
	/**
	 * 新闻点赞
	 */
	public static final String supportReunion = Url + "/Reunion/supportReunion.htm";
	
	
	/**
	 * 新闻详情
	 */
	public static final String detailReunion = Url + "/Reunion/detailReunion.htm";
	
	
	/**
	 * 新闻评论
	 */
	public static final String writeReunionCommentList = Url + "/Reunion/writeReunionCommentList.htm";
	
	
	/**
	 * 公益书堂列表
	 */
	public static final String lsitBook = Url + "/Book/lsitBook.htm";
	
	
	/**
	 * 公益书堂详情
	 */
	public static final String detailBook = Url + "/Book/detailBook.htm";
	
	
	/**
	 * 公益书堂评论
	 */
	public static final String writeBookCommentList = Url + "/Book/writeBookCommentList.htm";
	
	
	/**
	 * 公益书堂点赞
	 */
	public static final String supportBook = Url + "/Book/supportBook.htm";
	
	
	/**
	 * 自己借阅图书
	 */
	public static final String bookBorrow = Url + "/Book/bookBorrow.htm";
	
	
	/**
	 * 归还图书
	 */
	public static final String bookReturn = Url + "/Book/bookReturn.htm";
	
	
	/**
	 * 活动通知，好人好事
	 */
	public static final String detail_article = Url + "detail_article.htm";
	
	
	
	/**
	 * 代表委员宣传申请
	 */
	public static final String writePublicity = Url + "/Representative/writePublicity.htm";
	
	
	/**
	 * 代表委员宣传
	 */
	public static final String writePublicityStep = Url + "/Representative/writePublicityStep.htm";
	
	
	/**
	 * 代表委员我的宣传
	 */
	public static final String myPublicityStep = Url + "/Representative/myPublicityStep.htm";
	
	
	/**
	 * 删除代表委员我的步骤
	 */
	public static final String deletePublicityStep = Url + "/Representative/deletePublicityStep.htm";
	
	
	/**
	 * 代表委员详情
	 */
	public static final String detailPublicity = Url + "/Representative/detailPublicity.htm";
	
	
	/**
	 * 获取专题列表
	 */
	public static final String getTopicsList = Url + "/Topics/getTopicsList.htm";
	
	
	/**
	 * 专题评论
	 */
	public static final String writeTopicsCommentList = Url + "/Topics/writeTopicsCommentList.htm";
	
	
	/**
	 * 专题点赞
	 */
	public static final String supportTopics = Url + "/Topics/supportTopics.htm";
	
	/**
	 * 获取专题详情
	 */
	public static final String getTopicsDetail = Url + "/Topics/getTopicsDetail.htm";
	
	
	/**
	 * 获取图片列表
	 */
	public static final String getImageList = Url + "/Topics/getImageList.htm";
	
	
	/**
	 * 获取专题评论
	 */
	public static final String getTopicsCommentList = Url + "/Topics/getTopicsCommentList.htm";
	
	/**
	 * 获取微心愿分类
	 */
	public static final String getOfferLoveClass = Url + "/OfferLove/getOfferLoveClass.htm";
	
	
	/**
	 * 获取微心愿所属组织
	 */
	public static final String getOfferLoveOrganization = Url + "/OfferLove/getOfferLoveOrganization.htm";
	
	
	/**
	 * 获取所属区域
	 */
	public static final String getOfferLoveArea = Url + "/OfferLove/getOfferLoveArea.htm";
	
	
	/**
	 * 获取微心愿通过审核列表
	 */
	public static final String getPassedOfferLoveList = Url + "/OfferLove/getPassedOfferLoveList.htm";

	
	
	/**
	 * 培训人员参与情况
	 */
	public static final String getTrainingMemberList = Url + "/phone/getTrainingMemberList.htm";
	
	/**
	 * 获取测试题目
	 */
	public static final String getCommonQuestionList = Url + "/PublicExam/getCommonQuestionList.htm";
	
	
	
	/**
	 * 获取调研问题
	 */
	public static final String getNaireQuestionList = Url + "/PublicExam/getNaireQuestionList.htm";
	
	
	/**
	 * 获取调研问卷
	 */
	public static final String getNaireList = Url + "/PublicExam/getNaireList.htm";
	
	
	/**
	 * 提交调研问卷
	 */
	public static final String submmitNaire = Url + "/PublicExam/submmitNaire.htm";
	
	
	/**
	 * 修改签到状态
	 */
	public static final String changeSignStatus = Url + "/phone/changeSignStatus.htm";
	
	
	/**
	 * 获取其他人的积分明细
	 */
	public static final String otherPartyScoreDetail = Url + "/phone/otherPartyScoreDetail.htm";
	
	/**
	 * 其他人的积分记录
	 */
	public static final String getOtherPartyScoreRecord = Url + "/phone/getOtherPartyScoreRecord.htm";
	
	/**
	 * The module name is put in front of the field name because four fields end in the same
	 * "getChildCommentList.htm": getChildCommentList under "/phone",
	 * DayCharity_GetChildCommentList, this one under "/Reunion", and Book_GetChildCommentList
	 * under "/Book". These fields return to the non-final form after the final block above them,
	 * so they can be reassigned at run time.
	 */
	public static String Reunion_GetChildCommentList = Url + "/Reunion/getChildCommentList.htm";
	
	
	/**
	 * Follows the same module-prefix naming, although its file name, "getReunionCommentList.htm",
	 * is unique. Its address is ".../zenvalinApp//Reunion/getReunionCommentList.htm" with the
	 * default base.
	 */
	public static String Reunion_getReunionCommentList = Url + "/Reunion/getReunionCommentList.htm";
	
	
	/**
	 * The "Book_" prefix matches the "/Book" path prefix. Its file name, "getBookCommentList.htm",
	 * appears only here.
	 */
	public static String Book_getBookCommentList = Url + "/Book/getBookCommentList.htm";
	
	
	/**
	 * The "Book_" counterpart of Reunion_GetChildCommentList. It differs from that field only in
	 * the module segment of the path: "/Book/" here, "/Reunion/" there.
	 */
	public static String Book_GetChildCommentList = Url + "/Book/getChildCommentList.htm";
	
	
	
	
	
	/**
	 * 获取置顶资讯列表
	 */
	public static String getPartyTopArticleList = Url + "/phone/getPartyTopArticleList.htm";
	
	
	
	/**
	 * 获取专题列表
	 */
	public static String getSpecialTopicList = Url + "/SpecialArticle/getSpecialTopicList.htm";
	
	
	
	/**
	 * 获取专题文章列表
	 */
	public static String getSpecialArticleList = Url + "/SpecialArticle/getSpecialArticleList.htm";
	
	
	/**
	 * 获取专题文章类型
	 */
	public static String getSpecialCategoryList = Url + "/SpecialArticle/getSpecialCategoryList.htm";
	
	/**
	 * 获取专题文章评论列表
	 */
	public static String getSpecialArticleCommentList = Url + "/SpecialArticle/getSpecialArticleCommentList.htm";
	
	
	
	/**
	 * 写专题文章评论列表
	 */
	public static String writeSpecialArticleCommentList = Url + "/SpecialArticle/writeSpecialArticleCommentList.htm";
	
	
	/**
	 * 专题文章点赞
	 */
	public static String supportSpecialArticle = Url + "/SpecialArticle/supportSpecialArticle.htm";
	
	
	
	/**
	 * 志愿者风采点赞
	 */
	public static String supportVolunteerArticle = Url + "/va/supportVolunteerArticle.htm";
	
	
	/**
	 * 志愿者风采评论列表
	 */
	public static String getVolunteerArticleCommentList = Url + "/va/getVolunteerArticleCommentList.htm";
	
	/**
	 * 志愿者风采评论内容提交
	 */
	public static String writeVolunteerArticleCommentList = Url + "/va/writeVolunteerArticleCommentList.htm";
	
	
	/**
	 * 志愿者风采提交收藏
	 */
	public static String collectVolunteerArticle = Url + "/va/collectVolunteerArticle.htm";
	
	

	/**
	 * 志愿者风采记录
	 */
	public static String studyVolunteerArticle = Url + "/va/studyVolunteerArticle.htm";
	
	/**
	 * 获取志愿者风采文章详情
	 */
	public static String getVolunteerArticleDetail = Url + "/va/getVolunteerArticleDetail.htm";
	
	

	/**
	 *获取主题党日列表 
	 */
	public static String getPartyDayArticleList = Url + "/pda/getPartyDayArticleList.htm";
	
	/**
	 *主题党日点赞 
	 */
	public static String supportPartyDayArticle = Url + "/pda/supportPartyDayArticle.htm";

	/**
	 *主题党日评论列表 
	 */
	public static String getPartyDayArticleCommentList = Url + "/pda/getPartyDayArticleCommentList.htm";
	
	/**
	 *提交评论 
	 */
	public static String writePartyDayArticleCommentList = Url + "/pda/writePartyDayArticleCommentList.htm";
	
	/**
	 *主题党日学习记录 
	 */
	public static String studyPartyDayArticle = Url + "/pda/studyPartyDayArticle.htm";
	
	/**
	 *提交收藏 
	 */
	public static String collectPartyDayArticle = Url + "/pda/collectPartyDayArticle.htm";
	
	/**
	 *查看主题党日详情 
	 */
	public static String getPartyDayArticleDetail = Url + "/pda/getPartyDayArticleDetail.htm";
	
	
	
	
	/**
	 * 获取历史沿革列表
	 */
	public static String getPartyHistoryArticleList = Url + "/pha/getPartyHistoryArticleList.htm";
	
	
	
	
	/**
	 * 历史沿革点赞
	 */
	public static String supportPartyHistoryArticle = Url + "/pha/supportPartyHistoryArticle.htm";
	
	
	
	
	/**
	 * 提交历史沿革评论
	 */
	public static String writePartyHistoryArticleCommentList = Url + "/pha/writePartyHistoryArticleCommentList.htm";
	
	
	
	
	/**
	 * 获取历史沿革评论数据列表
	 */
	public static String getPartyHistoryArticleCommentList = Url + "/pha/getPartyHistoryArticleCommentList.htm";
	
	
	
	/**
	 * 生日提醒列表
	 */
	public static String getBirthdayUserList = Url + "/phone/getBirthdayUserList.htm";
	
	/**
	 * 获取专题文章详情
	 */
	public static String getSpecialArticleDetail = Url + "/SpecialArticle/getSpecialArticleDetail.htm";
	
	
	
	/**
	 * 学习专题文章学习积分
	 */
	public static String studySpecialArticleArticle = Url + "/SpecialArticle/studySpecialArticleArticle.htm";
	
	
	/**
	 * 专题文章收藏
	 */
	public static String collectSpecialArticle = Url + "/SpecialArticle/collectSpecialArticle.htm";
	
	
	
	/**
	 * 党史学习记录
	 */
	public static String studyPartyHistoryArticle = Url + "/pha/studyPartyHistoryArticle.htm";
	
	
	/**
	 * 收藏党史文章
	 */
	public static String collectPartyHistoryArticle = Url + "/pha/collectPartyHistoryArticle.htm";
	
	/**
	 *党史详情
	 */
	public static String getPartyHistoryArticleDetail= Url + "/pha/getPartyHistoryArticleDetail.htm";
	
	
	
	/**
	 * 我的消息详情
	 */
	public static String myMessageInfo= Url + "/phone/myMessageInfo.htm";
	
	/**
	 * 获取互动中心
	 */
	public static String getInteractivePage= Url + "/interactive/getInteractivePage.htm";
	
	
	/**
	 * Built like its neighbours, from Url plus a "/phone" path. It is not final, so later
	 * assignments from any code replace it for all readers.
	 */
	public static String getIndexNewArticleList = Url + "/phone/getIndexNewArticleList.htm";
	/**
	 * 获取资讯分类
	 */
	public static String getArticleCategory = Url + "/phone/getArticleCategory.htm";
	
	
	
	/**
	 * 获取工会分类文章列表
	 */
	public static String getConstructionArticleList = Url + "/phone/getConstructionArticleList.htm";
	
	/**
	 * 秘书信息回复列表
	 */
	public static String getSecretaryMailboxReply = Url + "/phone/getSecretaryMailboxReply.htm";
	
	
	/**
	 * 我的秘书信箱
	 */
	public static String getMySecretaryMailbox = Url + "/phone/getMySecretaryMailbox.htm";
	
	/**
	 * 写秘书信箱
	 */
	public static String writeSecretaryMailbox = Url + "/phone/writeSecretaryMailbox.htm";
	
	
	
	/**
	 * 删除秘书信箱
	 */
	public static String deleteSecretaryMailbox = Url + "/phone/deleteSecretaryMailbox.htm";
	
	/**
	 * 提交回复
	 */
	public static String writeSecretaryMailboxReply = Url + "/phone/writeSecretaryMailboxReply.htm";
	
	

	
}
