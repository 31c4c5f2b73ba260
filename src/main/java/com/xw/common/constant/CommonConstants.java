/*
 * Collects the string keys that screens use to pass values to one another and to name
 * search-request fields, plus integer request and result codes. The hex codes are fixed literals.
 * Every later code takes the current value of the counter nextCode and then bumps it, in textual
 * order during static initialization, so each codeNNNN ends up equal to the number in its name.
 * Those counter-built codes therefore depend on declaration order and are not compile-time
 * constants. The String fields are public and non-final, so any caller can reassign them for the
 * whole process.
 */
package com.xw.common.constant;

public class CommonConstants {
	/**
	 * Like every String field here, it is non-final, so it is read at run time rather than inlined
	 * into callers, and an assignment anywhere changes what every later reader sees.
	 */
	public static String officialTag = "official";
	// 用来存储Fragment类名的
	public static String fragmentClassName = "fragmentclass";

	// CommonActivity传递参数的key值
	public static String commonActivityBundleKey = "commonactivity_bundle";

	// 用来传递切换屏幕横竖屏的消息
	public static String switchOrientationKey = "SWITCH_ORIENTATION";

	public static String popupInputMethodKey = "POPUP_INPUT_METHOD";

	// 用来传递webview网页类的title
	public static String webTitleKey = "KEY_WEB_TITLE";

	// 用来传递webview网页类的url
	public static String webFragmentUrlKey = "WEB_FRAGMENT_URL";

	// 如果是acticity ，用来传递acticity的title
	public static String activityTitleKey = "ACTIVITY_TITLE";

	// 选择某选项后的返回码
	public static String resultTextKey = "KEY_RESULT_TEXT";

	// 选择某店铺后的Key值
	public static String shopIdKey = "KEY_SHOP_ID";

	// 选择某商圈后的ID值
	public static String preferenceIdKey = "KEY_PREFERENCE_ID";

	// 选择某行业后的ID值
	public static String industryIdKey = "KEY_INDUSTRY_ID";

	// 选择某职位后的ID值
	public static String positionIdKey = "KEY_POSITION_ID";

	// 选择商圈/区域后的ID值
	public static String districtIdKey = "KEY_DISTRICT_ID";

	// 附近区域ID使用
	public static String districtListKey = "KEY_DISTRICT_LIST";

	// 记录某些类型
	public static String typeKey = "KEY_TYPE";
	/**
	 * The name, item and ID of a business area each have their own distinct key string, so all
	 * three can travel in one bundle without overwriting each other.
	 */
	public static String preferenceNameKey = "KEY_PREFERENCE_NAME";
	// 记录商圈中每个项目
	public static String preferenceKey = "KEY_PREFERENCE";
	public static String opportunityIdKey = "KEY_OPPORTUNITYID";
	// 记录查看店铺详情的key
	public static String viewDetailsKey = "VIEW_DETAILS";
	public static String viewSpecialKey = "VIEW_SPECIAL";
	// 记录审核中店铺信息的key
	public static String viewAuditKey = "VIEW_AUDIT";
	// 转让、招聘、开店/找店、约铺、商机大堂筛选参数，序列化的key
	public static String serialOpportunityKey = "SERIAL_OPPORTUNITY";
	// 转让、招聘、约铺、商机大堂搜索类型
	public static String actSearchTypeKey = "ACT_SEARCH_TYPE";
	/**
	 * These five values are compared as Strings, so use equals; == only holds when both sides are
	 * the same interned literal.
	 */
	public static String recruitSearchType = "RECRUIT_SEARCH";
	public static String transferSearchType = "TRANSFER_SEARCH";
	public static String findShopSearchType = "FINDSHOP_SEARCH";
	public static String reservationSearchType = "RESERVATION_SEARCH";
	public static String lobbySearchType = "LOBBY_SEARCH";

	// 招聘、转让、开店/找店、商机大堂、约铺的Search请求所需字段
	public static String industryIdParam = "industryId";
	/**
	 * Unlike the KEY_ constants, these values are the plain field names in a search request, so
	 * editing one renames the request field itself.
	 */
	public static String positionIdParam = "positionId";
	public static String districtIdParam = "districtId";
	public static String areaParam = "area";
	public static String rentParam = "rent";
	/**
	 * minArea/maxArea and minRent/maxRent each name the two ends of a range filter, next to the
	 * single-value areaParam and rentParam fields.
	 */
	public static String minAreaParam = "minArea";
	public static String maxAreaParam = "maxArea";
	public static String minRentParam = "minRent";// 最小租金
	public static String maxRentParam = "maxRent";// 最大租金
	public static String typeParam = "type";
	public static String recruitNumberParam = "recruitNumber";
	public static String contactParam = "contact";
	public static String titleParam = "title";
	public static String sloganParam = "slogan";
	public static String descriptionParam = "description";
	public static String addressParam = "address";
	public static String contentParam = "content";
	public static String cityIdParam = "cityId";

	// 附近招聘、附近转让的title、slogan的key
	public static String titleKey = "KEY_TITLE";
	/**
	 * titleKey and sloganKey carry values between screens and differ from titleParam ("title") and
	 * sloganParam ("slogan"), which name request fields.
	 */
	public static String sloganKey = "KEY_SLOGAN";
	// 附近招聘、附近转让的联系人姓名、电话key
	public static String nameKey = "KEY_NAME";
	/**
	 * mobileKey ("KEY_MOBILE") is distinct from mobileParam ("mobile") below: one is a
	 * screen-to-screen key, the other a request field name.
	 */
	public static String mobileKey = "KEY_MOBILE";
	// 记录某个列表
	public static String listKey = "KEY_LIST";

	// 选择约铺店铺之后传递的key值
	public static String shopNameKey = "SHOP_NAME";

	// 用来传递TextView的text数据
	public static String textKey = "KEY_TEXT";

	// 用于城市、区域选择结果返回key值
	public static String cityNameKey = "CITY_NAME";
	public static String areaNameKey = "AREA_NAME";
	public static String addressKey = "ADDRESSS";
	public static String longitudeKey = "LONGITUDE";
	public static String latitudeKey = "LATITUDE";
	/**
	 * Many keys here carry a KEY_ prefix and some do not; the prefix has no effect, and the values
	 * only need to differ from each other inside one bundle.
	 */
	public static String updateIndexKey = "updateIndex";

	public static String adapterClassNameKey = "ADAPTER_CLASSE_NAME";
	public static String mobileParam = "mobile";
	/**
	 * Its value equals contactParam's value ("contact"), so a map keyed by both would keep a
	 * single entry for the two.
	 */
	public static String contactKey = "contact";

	public static String findPwdRegisterKey = "FINDPWD_REGISTER";

	// 用于找回密码登录成功后的返回码
	public static String findPwdResultAccountKey = "FINDPWD_FORRESULT_ACCOUNT";
	/**
	 * Pairs with findPwdResultAccountKey; the account and password come back in one result, so
	 * each needs its own key.
	 */
	public static String findPwdResultPwdKey = "FINDPWD_FORRESULT_PWD";

	// 页面请求码和返回码；与 com.xw.zeno.protocol.RequestCode 同义的码取相同的值
	public static final int registerSuccessCode = 0x103;
	public static final int findPwdSuccessCode = 0x104;
	public static final int RESULT_CODE_PROFILE = 0x106;
	public static final int registerLoginFailCode = 0x201;
	public static final int citySelectRequestCode = 0x202;
	public static final int addressMapRequestCode = 0x203;
	public static final int REQUEST_MESSAGE = 0x204;
	/**
	 * 0x205 = 517 is the largest hex code here, well below the counter start of 4096, so no
	 * counter-built code can equal a hex code.
	 */
	public static final int RESULT_REFRESH = 0x205;

	// 用于用户登录后，点击认证申请
	public static String certificationApplyKey = "CERTIFICATION_APPLY";

	// 传递客户列表orgid的Key
	public static String memberListOrgIdKey = "MEMBER_LIST_ORGID";
	public static String memberListRoleKey = "MEMBER_LIST_ROLE";
	// 传递详情userId
	public static String memberDetailUserIdKey = "MEMBER_DETAIL_USERID";

	public static String businessTeamIdKey = "KEY_BUSSINESS_TEAM_ID";

	// 以下int常量从此值起依次自增取值
	public static int nextCode = 1 << 12;

	/**
	 * nextCode starts at 1 << 12 = 4096. The post-increment hands 4096 to this field and leaves
	 * 4097 for the next declaration, so code4096 is 4096.
	 */
	public static final int code4096 = nextCode++;

	public static final int code4097 = nextCode++;

	public static final int code4098 = nextCode++;

	public static final int code4099 = nextCode++;

	public static final int code4100 = nextCode++;

	public static final int code4101 = nextCode++;

	public static final int code4102 = nextCode++;

	public static final int code4103 = nextCode++;
	
	/**
	 * String fields between the codes do not touch nextCode, so code4104 below still gets 4104. A
	 * new nextCode++ line inserted anywhere but the end would shift every later code by one and
	 * break the match between name and value.
	 */
	public static String registerShopBeforeKey = "REGISTER_SHOP_BEFORE";

	/**
	 * These codes are assigned when the class initializes, not at compile time, so a switch cannot
	 * use them as case labels; compare them with if/else instead.
	 */
	public static final int code4104 = nextCode++;

	public static final int code4105 = nextCode++;

	public static final int code4106 = nextCode++;

	public static final int code4107 = nextCode++;

	public static final int code4108 = nextCode++;

	public static final int code4109 = nextCode++;

	public static final int code4110 = nextCode++;

	public static final int code4111 = nextCode++;

	// 组织通知详情对象的key
	public static String organizationMessageDetailsItemKey = "ORGANIZATION_MESSAGE_DETAILS_ITEM";
	public static final int code4112 = nextCode++;

	public static final int code4113 = nextCode++;

	// 营销活动码的Key
	public static String promotionCodeKey = "promotion_code";

	public static final int code4114 = nextCode++;

	public static final int code4115 = nextCode++;

	public static final int code4116 = nextCode++;

	public static final int code4117 = nextCode++;

	public static final int code4118 = nextCode++;
	
	public static final int code4119 = nextCode++;
	
	public static final int code4120 = nextCode++;
	
	public static final int code4121 = nextCode++;
	
	public static final int code4122 = nextCode++;
	
	public static final int code4123 = nextCode++;
	
	public static final int code4124 = nextCode++;
	
	public static String organizationMessageApplyItemKey = "ORGANIZATION_MESSAGE_APPLY_ITEM";
	public static final int code4125 = nextCode++;
	
	public static final int code4126 = nextCode++;
	
	public static final int code4127 = nextCode++;
	
	public static final int code4128 = nextCode++;
	
	public static final int code4129 = nextCode++;
	
	public static final int code4130 = nextCode++;
	
	public static final int code4131 = nextCode++;
	
	public static final int code4132 = nextCode++;
	
	public static final int code4133 = nextCode++;
	
	public static final int code4134 = nextCode++;
	
	public static final int code4135 = nextCode++;
	
	public static final int code4136 = nextCode++;
	
	public static final int code4137 = nextCode++;
	
	public static final int code4138 = nextCode++;
	
	public static final int code4139 = nextCode++;
	
	public static final int code4140 = nextCode++;
	
	public static final int code4141 = nextCode++;
	
	public static final int code4142 = nextCode++;
	
	public static final int code4143 = nextCode++;
	
	public static final int code4144 = nextCode++;
	
	public static final int code4145 = nextCode++;
	
	public static final int code4146 = nextCode++;
	
	public static final int code4147 = nextCode++;
	
	public static final int code4148 = nextCode++;
	
	public static final int code4149 = nextCode++;
	
	public static final int code4150 = nextCode++;
	/**
	 * This is a boxed Float, not a primitive, so == between two Float objects compares references;
	 * use equals or unbox it first.
	 */
	public static final Float floatCode = 10000000f;
	public static String fullscreenKey = "fullscreen";
			
	public static final int code4151 = nextCode++;
	
	public static final int code4152 = nextCode++;
	
	public static final int code4153 = nextCode++;
	
	public static final int code4154 = nextCode++;
	
	public static final int code4155 = nextCode++;
	
	public static final int code4156 = nextCode++;
	
	public static final int code4157 = nextCode++;
	
	public static final int code4158 = nextCode++;
	
	public static final int code4159 = nextCode++;
	
	public static final int code4160 = nextCode++;
	
	public static final int code4161 = nextCode++;
	
	public static final int code4162 = nextCode++;
	
	public static final int code4163 = nextCode++;
	
	public static final int code4164 = nextCode++;
	
	public static final int code4165 = nextCode++;
	
	public static final int code4166 = nextCode++;
	
	public static final int code4167 = nextCode++;
	
	public static final int code4168 = nextCode++;
	
	public static final int code4169 = nextCode++;
	
	public static final int code4170 = nextCode++;
	
	public static final int code4171 = nextCode++;
	
	public static final int code4172 = nextCode++;
	
	public static final int code4173 = nextCode++;
	
	public static final int code4174 = nextCode++;
	
	public static final int code4175 = nextCode++;
	
	public static final int code4176 = nextCode++;
	
	public static final int code4177 = nextCode++;
	
	public static final int code4178 = nextCode++;
	
	public static final int code4179 = nextCode++;
	
	public static final int code4180 = nextCode++;
	
	public static final int code4181 = nextCode++;
	
	public static final int code4182 = nextCode++;
	
	public static final int code4183 = nextCode++;
	
	public static final int code4184 = nextCode++;
	
	public static final int code4185 = nextCode++;
	
	public static final int code4186 = nextCode++;
	
	public static final int code4187 = nextCode++;
	
	public static final int code4188 = nextCode++;
	
	public static final int code4189 = nextCode++;
	
	public static final int code4190 = nextCode++;
	
	public static final int code4191 = nextCode++;
	
	public static final int code4192 = nextCode++;
	
	public static final int code4193 = nextCode++;
	
	public static final int code4194 = nextCode++;
	
	public static final int code4195 = nextCode++;
	
	public static final int code4196 = nextCode++;
	
	public static final int code4197 = nextCode++;
	
	public static final int code4198 = nextCode++;
	
	public static final int code4199 = nextCode++;
	
	public static final int code4200 = nextCode++;
	
	public static final int code4201 = nextCode++;
	
	public static final int code4202 = nextCode++;
	
	public static final int code4203 = nextCode++;
	
	public static final int code4204 = nextCode++;
	
	public static final int code4205 = nextCode++;
	
	public static final int code4206 = nextCode++;
	
	public static final int code4207 = nextCode++;
	
	public static final int code4208 = nextCode++;
	
	public static final int code4209 = nextCode++;
	
	public static final int code4210 = nextCode++;
	
	public static final int code4211 = nextCode++;
	
	public static final int code4212 = nextCode++;
	
	public static final int code4213 = nextCode++;
	
	public static final int code4214 = nextCode++;
	
	public static final int code4215 = nextCode++;
	
	public static final int code4216 = nextCode++;
	
	public static final int code4217 = nextCode++;
	
	public static final int code4218 = nextCode++;
	
	public static final int code4219 = nextCode++;
	
	public static final int code4220 = nextCode++;
	
	public static final int code4221 = nextCode++;
	
	public static final int code4222 = nextCode++;
	
	public static final int code4223 = nextCode++;
	
	public static final int code4224 = nextCode++;
	
	public static final int code4225 = nextCode++;
	
	public static final int code4226 = nextCode++;
	
	public static final int code4227 = nextCode++;
	
	public static final int code4228 = nextCode++;
	
	public static final int code4229 = nextCode++;
	
	public static final int code4230 = nextCode++;
	
	public static final int code4231 = nextCode++;
	
	public static final int code4232 = nextCode++;
	
	public static final int code4233 = nextCode++;
	
	public static final int code4234 = nextCode++;
	
	public static final int code4235 = nextCode++;
	
	public static final int code4236 = nextCode++;
	
	public static final int code4237 = nextCode++;
	
	public static final int code4238 = nextCode++;
	
	public static final int code4239 = nextCode++;
	
	public static final int code4240 = nextCode++;
	
	public static final int code4241 = nextCode++;
	
	public static final int code4242 = nextCode++;
	
	public static final int code4243 = nextCode++;
	
	public static final int code4244 = nextCode++;
	
	public static final int code4245 = nextCode++;
	
	public static final int code4246 = nextCode++;
	
	public static final int code4247 = nextCode++;
	
	public static final int code4248 = nextCode++;
	
	public static final int code4249 = nextCode++;
	
	public static final int code4250 = nextCode++;
	
	public static final int code4251 = nextCode++;
	
	public static final int code4252 = nextCode++;
	
	public static final int code4253 = nextCode++;
	
	public static final int code4254 = nextCode++;
	
	public static final int code4255 = nextCode++;
	
	public static final int code4256 = nextCode++;
	
	public static final int code4257 = nextCode++;
	
	public static final int code4258 = nextCode++;
	
	public static final int code4259 = nextCode++;
	
	public static String selectMaxKey = "select_max";
	
	public static String isTailorKey = "isTailor";
	
	public static final int code4260 = nextCode++;
	
	public static final int code4261 = nextCode++;
	
	public static final int code4262 = nextCode++;
	
	public static final int code4263 = nextCode++;
	
	public static final int code4264 = nextCode++;
	
	public static final int code4265 = nextCode++;
	
	public static final int code4266 = nextCode++;
	
	public static final int code4267 = nextCode++;
	
	public static final int code4268 = nextCode++;
	
	public static final int code4269 = nextCode++;
	
	public static final int code4270 = nextCode++;
	public static final int code4271 = nextCode++;
	
	public static final int code4272 = nextCode++;
	
	//入口广告传递参数时就用到了这个key值
	public static String fromTypeKey = "KEY_FROM_TYPE";

	/**
	 * advertDataKey and advertListKey are distinct strings, so a single item and a list can be
	 * passed in the same bundle.
	 */
	public static String advertDataKey = "advert_data";
	public static String advertListKey = "advert_list";
	
	//请求基础数据版本的key
	public static String basicDataVersionKey = "basic_data_version";
	//http请求authorization的key
	public static String authorizationKey = "Authorization";
	
	/**
	 * The first access to any static member of this class runs the whole initializer, so every
	 * code is fixed before any caller can read one.
	 */
	public static final int code4273 = nextCode++;
	
	public static final int code4274 = nextCode++;
	
	public static final int code4275 = nextCode++;
	
	public static final int code4276 = nextCode++;
	
	public static final int code4277 = nextCode++;
	
	public static final int code4278 = nextCode++;
	
	public static final int code4279 = nextCode++;
	
	public static final int code4280 = nextCode++;
	
	public static final int code4281 = nextCode++;
	
	public static final int code4282 = nextCode++;
	
	public static final int code4283 = nextCode++;
	
	public static final int code4284 = nextCode++;
	
	public static final int code4285 = nextCode++;
	
	public static final int code4286 = nextCode++;
	
	public static final int code4287 = nextCode++;
	
	public static final int code4288 = nextCode++;
	
	public static final int code4289 = nextCode++;
	
	public static final int code4290 = nextCode++;
	
	public static final int code4291 = nextCode++;
	
	public static final int code4292 = nextCode++;
	
	public static final int code4293 = nextCode++;
	
	public static final int code4294 = nextCode++;
	
	public static final int code4295 = nextCode++;
	
	public static final int code4296 = nextCode++;
	
	public static final int code4297 = nextCode++;
	
	public static final int code4298 = nextCode++;
	
	public static final int code4299 = nextCode++;
	
	public static final int code4300 = nextCode++;
	
	public static final int code4301 = nextCode++;
	
	public static final int code4302 = nextCode++;
	
	public static final int code4303 = nextCode++;
	
	public static final int code4304 = nextCode++;
	
	public static final int code4305 = nextCode++;
	
	public static final int code4306 = nextCode++;
	
	public static final int code4307 = nextCode++;
	
	public static final int code4308 = nextCode++;
	
	/**
	 * After this line nextCode stays at code4309 + 1 = 4310. A code appended at the end takes that
	 * value and leaves every earlier code unchanged. Because nextCode is public and non-final,
	 * reassigning it later has no effect on codes already assigned.
	 */
	public static final int code4309 = nextCode++;
}
