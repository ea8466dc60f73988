/*
 * Holds one product's display data as a plain mutable record, with no logic beyond storing and
 * returning values. Data arrives in one of two ways: all at once through the long positional
 * constructor, or through the no-argument constructor followed by setters. Each getter returns its
 * field as it is, and each setter overwrites it with no checks or conversion. Amounts, rates and
 * most dates are kept as text, timing values as long, and flags and codes as int, so no parsing or
 * formatting happens here. The productList field lets one bean carry nested beans of the same
 * type, and all three list fields are kept by reference rather than copied.
 */
package com.brilanor.bean;

import java.util.ArrayList;

/**
 * 产品bean
 */
public class ProductBean {

	/**
	 * Text identifier, held apart from the int id field. The positional constructor fills it from
	 * the parameter that follows time, not from id, so the two can differ and neither is derived
	 * from the other.
	 */
	private String finacialId;// ==产品id
	/**
	 * First of the _tzxq fields. Each one is held apart from the field with the same stem and no
	 * suffix (description, term, shouyiStyle, qitouMoney, shuhuiStyle, investCount, status). The
	 * constructor fills both sets from separate parameters, and nothing here copies one into the
	 * other.
	 */
	private String description_tzxq;// 产品描述(福利称号+加息券描述+收益部分)
	private String term_tzxq;// 产品期限 节假日 满标不计息
	private String partYearIncome;// 呵返年化URL
	private String shouyiStyle_tzxq;// 起息时间 收益方式
	/**
	 * Text form only. The numeric raiseTimeLong is a separate field with its own constructor
	 * parameter, so changing one through its setter leaves the other unchanged.
	 */
	private String raiseTime;// 募集期(死)
	private String guaranteeWay;// 担保方式
	private String qitouMoney_tzxq;// 起投金额
	private String valueDate;// 起息(结息)日
	private String financeName;// 融资方名称
	private String guarName;// 保证人名称
	private String shuhuiStyle_tzxq;// 回款方式
	private String fees;// 手续费
	private String transferFees;// 转让手续费
	private String investCount_tzxq;// 投资次数限制
	/**
	 * This field, unpaidInterest and principalInteres are independent strings. No code here adds
	 * them up or checks that they agree, so any relation between them must be kept by whoever
	 * fills the bean.
	 */
	private String interestPaid;// 已付利息
	private String unpaidInterest;// 应付利息
	/**
	 * A separate field from principalInterest. Each has its own constructor parameter and accessor
	 * pair, so setPrincipalInteres never changes what getPrincipalInterest returns, and the
	 * reverse holds too.
	 */
	private String principalInteres;// 预收本息
	private String afterTransferAmount;// 转让拍卖金额
	private String partId; // 合作方id
	/**
	 * An int, while the partId it sits beside is a String. Callers need a different comparison for
	 * each: == for this one, equals for partId.
	 */
	private int contentId; // 合作方活动id
	/**
	 * A separate flag from status. Both are plain ints filled from their own constructor
	 * parameters, and no code here keeps them in step.
	 */
	private int status_tzxq;// 加入购物车状态 0：true 1：false
	/**
	 * Any int is accepted. The constructor and setter store it without checking it against the
	 * listed codes, so an unexpected value reaches readers unchanged.
	 */
	private int transferStatus; // 转让标状态 0：未满期 1：失败 2：售卖中
	/**
	 * Kept as text although its values are digits, so it has to be compared as a string, for
	 * example "1".equals(getHasLimit()). It is null until set.
	 */
	private String hasLimit; // 是否限制交易的发标 0：否 1：是
	private String surplusLimit; // 如果限制交易，限制的天数
	/**
	 * Also a String, so the 0 and 1 cases are text values. An int comparison will not compile
	 * against it.
	 */
	private String startInterestCycle; // 计息类型 0：固定计息 （根据value_date） 1：非固定计息（根据
								// STARTINTEREST_CYCLE字段）
	private String endInterestCycle; // 银行结息日，只有计息类型为非固定计息时，显示
	private String startTransferTime; // 转让的起始日
	private String transferLimit; // 交易限制类型
	private String discountGold; // 折价金额
	private String feesAmount; // 带单位的手续费

	/**
	 * This list and guaranteeImages are stored by reference in both the constructor and the
	 * setter. Adding to the list passed in later also changes what the getter returns. Both are
	 * null after the no-argument constructor.
	 */
	private ArrayList<String> loanImages;// 借款详情图片
	private ArrayList<String> guaranteeImages;// 担保详情图片
	/**
	 * Defaults to 0 when the no-argument constructor is used, so 0 can mean either "never set" or
	 * a real id.
	 */
	private int id;// 产品ID
	private String name;// 标题
	private String image_url;// URL
	private String surplus;// 剩余额度
	private int buyCount;// 已售
	/**
	 * No unit conversion happens in this class for any long timing field. The value is returned
	 * exactly as it was given.
	 */
	private long raiseTimeLong;//活期宝剩余募集时间
	private long bookingCountdown;//活期宝跨天预约还剩多久
	private long startSaleTime;// 开始售卖时间
	/**
	 * remainingTime and endTime are stored as passed. Nothing recomputes them from startSaleTime
	 * or from the clock, so they stay as they were when the bean was filled.
	 */
	private long remainingTime;// 标 的募集剩余时间
	private long endTime;// 标的还款日
	/**
	 * The benefit, maxBenefit and minBenefit strings are set independently. Nothing checks that
	 * minBenefit is at most maxBenefit or that benefit lies between them.
	 */
	private String benefit;// 年化收益率百分比
	private String maxBenefit;// 最高年化收益率
	private String minBenefit;// 最低年化收益率
	private int benefitType;// 收益增长类型,1增长
	private int isChange;
	private String term;// 投资期限
	private String benefitDesc;// 标的公示收益描述
	private int saleStatus;// 投资状态
	private String totalMoney;// 总金额
	private String qitouMoney;// 起头金额
	private String qixiStyle;// 起息方式
	private String shouyiStyle;// 收益方式
	private String tixianStyle;// 可否提现 0：否，1：是
	private String shuhuiStyle;// 输回款方式
	/**
	 * An int with no clamping. A value outside any expected range, such as 120, is stored and
	 * returned unchanged.
	 */
	private int progress;// 完成度
	private int touziCount;// 投资次数
	private String description;// 项目描述
	private String loanDesc;// 借款详细描述
	private String guaranteeDesc;// 担保人描述
	private String free;// 费用
	private String breachFree;// 违约金
	private String investCount;// 投资人
	private long time;// 时间
	private int status;// 加入购物车状态 0：未加入 1：已加入
	private String detail;// 部分详情页
	private String riskControl;// 风险控制
	private int soldAmount;//已售额度
	private String principalInterest;// 本息
	/**
	 * Held as one raw string. This class never splits it on the commas, so getProFeature returns,
	 * for example, "2,6" exactly as stored.
	 */
	private String proFeature;//特色标签字段(1:天标; 2:定期; 6:新手; 7:活动;11:月分期,以逗号隔开)
	/**
	 * The double here and productGainStr below are set separately. Updating one through its setter
	 * does not refresh the other, so both must be set to keep them matching.
	 */
	private double productGain;//首次折价日元的产品日收益
	private String productGainStr;
	/**
	 * Stored with no range check, so values outside the listed codes are kept and returned as they
	 * are.
	 */
	private int starLevel;//榜单星级;0:无（在首页不显示）,1:1星,2:2星,3:3星,4:4星,5:5星(最新),6:5星(极致)
	private int isRewardSign;//"0：不显示加入即送，1：显示加入即送",
	/**
	 * Paired with addedProfitString in the same way productGain is paired with productGainStr. The
	 * numeric and text forms are never synced by this class.
	 */
	private double addedProfit;//加入即送
	private String addedProfitString;//加入即送
	private int productSign;//1:专属  2:投资券
	private String investment_date_count;//投资期限 180天滚(到期本息)
	private String couponName;//加息券名
	private String couponAmount;//加息券额度 2%
	/**
	 * Filled by the last constructor parameter and by setCode. It is 0 when the bean comes from
	 * the no-argument constructor.
	 */
	private int code;//封盘码
	
//	********************新手标*****************
	private int isInterest;//'是否计息,0 已计息,1 未计息',
	/**
	 * This field and interestAccrualEnd are raw longs, filled from adjacent constructor parameters
	 * of the same type. Swapping the two arguments compiles without warning.
	 */
	private long interestAccrualStart;//'到账付息时间',
	private long interestAccrualEnd;//'到账还款时间',(到期本息)
	
	private String salesProgress;//剩余额度
	/**
	 * Lets one bean hold child beans of the same type. The list is stored by reference, and nested
	 * beans can in turn carry their own lists.
	 */
	private ArrayList<ProductBean> productList;
	private long saleDate;//售卖时间
	private int isSale;//是否立即售卖
	private int isEssence;//是否是推荐产品
	private int isMoneyFund;//是否是活期宝产品
	private int modelId;
	private int agreeTplId;
	private int isRedeem;//是否可赎回
	
	//理财计算器&&&&&&&&&&&&&&&&&&&
	private int investmentHorizon;//投资期限 1个月 2个月 3个月 6个月  12个月
	private int bookingCondition;//每日指定时间10:00 22:00可预约
	private String partInvestAmount;// 部分投资金额信息
    //&&&&&&&&&&&&&&&&&&&&
	
	public ProductBean(int id, String name, String image_url,
			String surplus, int buyCount, long startSaleTime,
			long remainingTime, long endTime, String benefit,
			String maxBenefit, String minBenefit, int benefitType,
			int isChange, String term, String benefitDesc, int saleStatus,
			String totalMoney, String qitouMoney, String qixiStyle,
			String shouyiStyle, String tixianStyle, String shuhuiStyle,
			int progress, int touziCount, String description,
			String loanDesc, String guaranteeDesc, String free,
			String breachFree, ArrayList<String> loanImages,
			ArrayList<String> guaranteeImages, String investCount, long time,String finacialId,
			int status, String partId, int contentId, String description_tzxq,
			String term_tzxq, String partYearIncome,
			String shouyiStyle_tzxq, String raiseTime, String guaranteeWay,
			String qitouMoney_tzxq, String valueDate, String financeName,String guarName,
			String shuhuiStyle_tzxq, String fees, String transferFees,
			String investCount_tzxq, String interestPaid, String unpaidInterest,
			String principalInteres, String afterTransferAmount, int status_tzxq, 
			int transferStatus, String hasLimit, String surplusLimit, String startInterestCycle,
			String endInterestCycle, String startTransferTime, String transferLimit,
			String discountGold, String feesAmount, String callTime,ArrayList<ProductBean> productList,
			long saleDate,int isSale,int isEssence,int isMoneyFund,int modelId,int agreeTplId,int isRedeem,
			String principalInterest,long bookingCountdown,String detail,String riskControl,
			int soldAmount,long raiseTimeLong,String salesProgress,
			int isInterest, long interestAccrualStart,long interestAccrualEnd,String couponAmount,
			String couponName,String investment_date_count,int productSign,double productGain,
			int starLevel,double addedProfit,String addedProfitString,String productGainStr,
			String proFeature,int isRewardSign,int code) {
		// Copies each argument into the field of the same name, in a parameter order that differs
		// from the field declaration order. Many neighbouring parameters share a type, so callers
		// must match this exact sequence, because a swapped pair of Strings or longs compiles
		// silently. No argument is checked, so nulls and out-of-range ints are stored as given.
		super();
		this.id = id;
		this.name = name;
		this.image_url = image_url;
		this.surplus = surplus;
		this.buyCount = buyCount;
		this.startSaleTime = startSaleTime;
		this.remainingTime = remainingTime;
		this.endTime = endTime;
		this.benefit = benefit;
		this.maxBenefit = maxBenefit;
		this.minBenefit = minBenefit;
		this.benefitType = benefitType;
		this.isChange = isChange;
		this.term = term;
		this.benefitDesc = benefitDesc;
		this.saleStatus = saleStatus;
		this.totalMoney = totalMoney;
		this.qitouMoney = qitouMoney;
		this.qixiStyle = qixiStyle;
		this.shouyiStyle = shouyiStyle;
		this.tixianStyle = tixianStyle;
		this.shuhuiStyle = shuhuiStyle;
		this.progress = progress;
		this.touziCount = touziCount;
		this.description = description;
		this.loanDesc = loanDesc;
		this.guaranteeDesc = guaranteeDesc;
		this.free = free;
		this.breachFree = breachFree;
		// Both image lists keep the caller's ArrayList instances rather than copies.
		this.loanImages = loanImages;
		this.guaranteeImages = guaranteeImages;
		this.investCount = investCount;
		this.time = time;
		// finacialId is taken from the parameter right after time, not from the leading id.
		this.finacialId = finacialId;
		this.status = status;

		this.partId = partId;
		this.contentId = contentId;
		this.description_tzxq = description_tzxq;
		this.term_tzxq = term_tzxq;
		this.partYearIncome = partYearIncome;
		this.shouyiStyle_tzxq = shouyiStyle_tzxq;
		this.raiseTime = raiseTime;
		this.guaranteeWay = guaranteeWay;
		this.qitouMoney_tzxq = qitouMoney_tzxq;
		this.valueDate = valueDate;
		this.financeName = financeName;
		this.guarName=guarName;
		this.shuhuiStyle_tzxq = shuhuiStyle_tzxq;
		this.fees = fees;
		this.transferFees = transferFees;
		this.investCount_tzxq = investCount_tzxq;
		this.interestPaid = interestPaid;
		this.unpaidInterest = unpaidInterest;
		// principalInteres and principalInterest (assigned further down) come from two distinct
		// parameters, so passing a value to only one leaves the other null.
		this.principalInteres = principalInteres;
		this.afterTransferAmount = afterTransferAmount;
		this.status_tzxq = status_tzxq;
		this.transferStatus = transferStatus;
		this.hasLimit = hasLimit;
		this.surplusLimit = surplusLimit;
		this.startInterestCycle = startInterestCycle;
		this.endInterestCycle = endInterestCycle;
		this.startTransferTime = startTransferTime;
		this.transferLimit = transferLimit;
		this.discountGold = discountGold;
		this.feesAmount = feesAmount;
		// Assigns callTime, whose declaration sits lower in the class. Java allows this because
		// instance fields are in scope throughout the class body.
		this.callTime = callTime;
		// Stores the given list of nested beans by reference. A null argument leaves
		// getProductList returning null.
		this.productList = productList;
		this.saleDate = saleDate;
		this.isSale = isSale;
		this.isEssence = isEssence;
		this.isMoneyFund = isMoneyFund;
		this.modelId = modelId;
		this.agreeTplId = agreeTplId;
		this.isRedeem = isRedeem;
		// Fills principalInterest, which is separate from principalInteres assigned above.
		this.principalInterest = principalInterest;
		
		this.bookingCountdown = bookingCountdown;
		this.detail = detail;
		this.riskControl = riskControl;
		this.soldAmount = soldAmount;
		this.raiseTimeLong = raiseTimeLong;
		this.salesProgress = salesProgress;
		
		this.isInterest = isInterest;
		this.interestAccrualStart = interestAccrualStart;
		this.interestAccrualEnd = interestAccrualEnd;
		this.couponAmount = couponAmount;
		this.couponName = couponName;
		this.investment_date_count = investment_date_count;
		this.productSign = productSign;
		this.productGain = productGain;
		this.starLevel = starLevel;
		this.addedProfit = addedProfit;
		this.addedProfitString = addedProfitString;
		this.productGainStr = productGainStr;
		this.proFeature = proFeature;
		this.isRewardSign = isRewardSign;
		// The final assignment matches the last constructor parameter, code. investmentHorizon,
		// bookingCondition and partInvestAmount remain at their defaults.
		this.code = code;
	}

	/**
	 * Returns 0 unless setInvestmentHorizon has been called, since neither constructor assigns
	 * this field.
	 */
	public int getInvestmentHorizon() {
		return investmentHorizon;
	}

	public void setInvestmentHorizon(int investmentHorizon) {
		this.investmentHorizon = investmentHorizon;
	}

	public int getBookingCondition() {
		return bookingCondition;
	}

	public void setBookingCondition(int bookingCondition) {
		this.bookingCondition = bookingCondition;
	}

	/**
	 * Returns null until setPartInvestAmount is called, because this field is outside the
	 * positional constructor.
	 */
	public String getPartInvestAmount() {
		return partInvestAmount;
	}

	public void setPartInvestAmount(String partInvestAmount) {
		this.partInvestAmount = partInvestAmount;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getIsRewardSign() {
		return isRewardSign;
	}

	public void setIsRewardSign(int isRewardSign) {
		this.isRewardSign = isRewardSign;
	}

	/**
	 * Returns the stored comma-separated text as it is. Callers must split and parse it
	 * themselves.
	 */
	public String getProFeature() {
		return proFeature;
	}

	public void setProFeature(String proFeature) {
		this.proFeature = proFeature;
	}

	/**
	 * Not derived from productGain. It returns whatever string was last passed to the constructor
	 * or setter.
	 */
	public String getProductGainStr() {
		return productGainStr;
	}

	public void setProductGainStr(String productGainStr) {
		this.productGainStr = productGainStr;
	}

	public int getProductSign() {
		return productSign;
	}

	public void setProductSign(int productSign) {
		this.productSign = productSign;
	}

	public String getInvestment_date_count() {
		return investment_date_count;
	}

	public void setInvestment_date_count(String investment_date_count) {
		this.investment_date_count = investment_date_count;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public int getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(int isInterest) {
		this.isInterest = isInterest;
	}

	public long getInterestAccrualStart() {
		return interestAccrualStart;
	}

	public void setInterestAccrualStart(long interestAccrualStart) {
		this.interestAccrualStart = interestAccrualStart;
	}

	public long getInterestAccrualEnd() {
		return interestAccrualEnd;
	}

	public void setInterestAccrualEnd(long interestAccrualEnd) {
		this.interestAccrualEnd = interestAccrualEnd;
	}

	public String getSalesProgress() {
		return salesProgress;
	}

	public void setSalesProgress(String salesProgress) {
		this.salesProgress = salesProgress;
	}

	public long getRaiseTimeLong() {
		return raiseTimeLong;
	}

	public void setRaiseTimeLong(long raiseTimeLong) {
		this.raiseTimeLong = raiseTimeLong;
	}

	public long getBookingCountdown() {
		return bookingCountdown;
	}

	public void setBookingCountdown(long bookingCountdown) {
		this.bookingCountdown = bookingCountdown;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getRiskControl() {
		return riskControl;
	}

	public void setRiskControl(String riskControl) {
		this.riskControl = riskControl;
	}

	public int getSoldAmount() {
		return soldAmount;
	}

	public void setSoldAmount(int soldAmount) {
		this.soldAmount = soldAmount;
	}

	public String getPrincipalInterest() {
		return principalInterest;
	}

	public void setPrincipalInterest(String principalInterest) {
		this.principalInterest = principalInterest;
	}

	public int getIsRedeem() {
		return isRedeem;
	}

	public void setIsRedeem(int isRedeem) {
		this.isRedeem = isRedeem;
	}

	public int getAgreeTplId() {
		return agreeTplId;
	}

	public void setAgreeTplId(int agreeTplId) {
		this.agreeTplId = agreeTplId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public int getIsMoneyFund() {
		return isMoneyFund;
	}

	public void setIsMoneyFund(int isMoneyFund) {
		this.isMoneyFund = isMoneyFund;
	}

	public int getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}

	public int getIsSale() {
		return isSale;
	}

	public void setIsSale(int isSale) {
		this.isSale = isSale;
	}

	public long getSaleDate() {
		return saleDate;
	}

	public void setSaleDate(long saleDate) {
		this.saleDate = saleDate;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned reference are seen by
	 * every holder of this bean.
	 */
	public ArrayList<ProductBean> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<ProductBean> productList) {
		this.productList = productList;
	}

	public long getStartSaleTime() {
		return startSaleTime;
	}

	public void setStartSaleTime(long startSaleTime) {
		this.startSaleTime = startSaleTime;
	}

	public String getFinacialId() {
		return finacialId;
	}

	public void setFinacialId(String finacialId) {
		this.finacialId = finacialId;
	}

	/**
	 * Reads status only. The separate status_tzxq flag has its own getter further down and may
	 * hold a different value.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInvestCount() {
		return investCount;
	}

	public void setInvestCount(String investCount) {
		this.investCount = investCount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMaxBenefit() {
		return maxBenefit;
	}

	public void setMaxBenefit(String maxBenefit) {
		this.maxBenefit = maxBenefit;
	}

	public String getMinBenefit() {
		return minBenefit;
	}

	public void setMinBenefit(String minBenefit) {
		this.minBenefit = minBenefit;
	}

	/**
	 * Returns the same ArrayList instance that was stored, or null when none was given.
	 */
	public ArrayList<String> getLoanImages() {
		return loanImages;
	}

	public void setLoanImages(ArrayList<String> loanImages) {
		this.loanImages = loanImages;
	}

	public ArrayList<String> getGuaranteeImages() {
		return guaranteeImages;
	}

	public void setGuaranteeImages(ArrayList<String> guaranteeImages) {
		this.guaranteeImages = guaranteeImages;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getQitouMoney() {
		return qitouMoney;
	}

	public void setQitouMoney(String qitouMoney) {
		this.qitouMoney = qitouMoney;
	}

	public String getQixiStyle() {
		return qixiStyle;
	}

	public void setQixiStyle(String qixiStyle) {
		this.qixiStyle = qixiStyle;
	}

	public String getShouyiStyle() {
		return shouyiStyle;
	}

	public void setShouyiStyle(String shouyiStyle) {
		this.shouyiStyle = shouyiStyle;
	}

	public String getTixianStyle() {
		return tixianStyle;
	}

	public void setTixianStyle(String tixianStyle) {
		this.tixianStyle = tixianStyle;
	}

	public String getShuhuiStyle() {
		return shuhuiStyle;
	}

	public void setShuhuiStyle(String shuhuiStyle) {
		this.shuhuiStyle = shuhuiStyle;
	}

	/**
	 * No bounds are applied on read, so the value is exactly what was last stored.
	 */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTouziCount() {
		return touziCount;
	}

	public void setTouziCount(int touziCount) {
		this.touziCount = touziCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLoanDesc() {
		return loanDesc;
	}

	public void setLoanDesc(String loanDesc) {
		this.loanDesc = loanDesc;
	}

	public String getGuaranteeDesc() {
		return guaranteeDesc;
	}

	public void setGuaranteeDesc(String guaranteeDesc) {
		this.guaranteeDesc = guaranteeDesc;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getBreachFree() {
		return breachFree;
	}

	public void setBreachFree(String breachFree) {
		this.breachFree = breachFree;
	}

	public int getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(int saleStatus) {
		this.saleStatus = saleStatus;
	}

	public long getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the int id, which is independent of the String returned by getFinacialId.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public String getBenefit() {
		return benefit;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

	public int getBenefitType() {
		return benefitType;
	}

	public void setBenefitType(int benefitType) {
		this.benefitType = benefitType;
	}

	public int getIsChange() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getBenefitDesc() {
		return benefitDesc;
	}

	public void setBenefitDesc(String benefitDesc) {
		this.benefitDesc = benefitDesc;
	}




	/**
	 * Leaves every field at its Java default: 0 for int and long, 0.0 for double, and null for
	 * each String and ArrayList. The bean must be filled through setters before use.
	 */
	public ProductBean() {
		super();
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the raw string stored for image_url. No check is made here that it is well formed.
	 */
	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getDescription_tzxq() {
		return description_tzxq;
	}

	public void setDescription_tzxq(String description_tzxq) {
		this.description_tzxq = description_tzxq;
	}

	public String getTerm_tzxq() {
		return term_tzxq;
	}

	public void setTerm_tzxq(String term_tzxq) {
		this.term_tzxq = term_tzxq;
	}

	public String getPartYearIncome() {
		return partYearIncome;
	}

	public void setPartYearIncome(String partYearIncome) {
		this.partYearIncome = partYearIncome;
	}

	public String getShouyiStyle_tzxq() {
		return shouyiStyle_tzxq;
	}

	public void setShouyiStyle_tzxq(String shouyiStyle_tzxq) {
		this.shouyiStyle_tzxq = shouyiStyle_tzxq;
	}

	public String getRaiseTime() {
		return raiseTime;
	}

	public void setRaiseTime(String raiseTime) {
		this.raiseTime = raiseTime;
	}

	public String getGuaranteeWay() {
		return guaranteeWay;
	}

	public void setGuaranteeWay(String guaranteeWay) {
		this.guaranteeWay = guaranteeWay;
	}

	public String getQitouMoney_tzxq() {
		return qitouMoney_tzxq;
	}

	public void setQitouMoney_tzxq(String qitouMoney_tzxq) {
		this.qitouMoney_tzxq = qitouMoney_tzxq;
	}

	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getFinanceName() {
		return financeName;
	}

	public void setFinanceName(String financeName) {
		this.financeName = financeName;
	}

	public String getGuarName() {
		return guarName;
	}

	public void setGuarName(String guarName) {
		this.guarName = guarName;
	}

	public String getShuhuiStyle_tzxq() {
		return shuhuiStyle_tzxq;
	}

	public void setShuhuiStyle_tzxq(String shuhuiStyle_tzxq) {
		this.shuhuiStyle_tzxq = shuhuiStyle_tzxq;
	}

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public String getTransferFees() {
		return transferFees;
	}

	public void setTransferFees(String transferFees) {
		this.transferFees = transferFees;
	}

	public String getInvestCount_tzxq() {
		return investCount_tzxq;
	}

	public void setInvestCount_tzxq(String investCount_tzxq) {
		this.investCount_tzxq = investCount_tzxq;
	}

	public String getInterestPaid() {
		return interestPaid;
	}

	public void setInterestPaid(String interestPaid) {
		this.interestPaid = interestPaid;
	}

	public String getUnpaidInterest() {
		return unpaidInterest;
	}

	public void setUnpaidInterest(String unpaidInterest) {
		this.unpaidInterest = unpaidInterest;
	}

	/**
	 * Reads principalInteres, not principalInterest. The two accessors return different fields.
	 */
	public String getPrincipalInteres() {
		return principalInteres;
	}

	public void setPrincipalInteres(String principalInteres) {
		this.principalInteres = principalInteres;
	}

	public String getAfterTransferAmount() {
		return afterTransferAmount;
	}

	public void setAfterTransferAmount(String afterTransferAmount) {
		this.afterTransferAmount = afterTransferAmount;
	}

	/**
	 * Reads the status_tzxq flag, which is set apart from the value returned by getStatus.
	 */
	public int getStatus_tzxq() {
		return status_tzxq;
	}

	public void setStatus_tzxq(int status_tzxq) {
		this.status_tzxq = status_tzxq;
	}

	public int getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}

	public String getHasLimit() {
		return hasLimit;
	}

	public void setHasLimit(String hasLimit) {
		this.hasLimit = hasLimit;
	}

	public String getSurplusLimit() {
		return surplusLimit;
	}

	public void setSurplusLimit(String surplusLimit) {
		this.surplusLimit = surplusLimit;
	}

	public String getStartInterestCycle() {
		return startInterestCycle;
	}

	public void setStartInterestCycle(String startInterestCycle) {
		this.startInterestCycle = startInterestCycle;
	}

	public String getEndInterestCycle() {
		return endInterestCycle;
	}

	public void setEndInterestCycle(String endInterestCycle) {
		this.endInterestCycle = endInterestCycle;
	}

	public String getStartTransferTime() {
		return startTransferTime;
	}

	public void setStartTransferTime(String startTransferTime) {
		this.startTransferTime = startTransferTime;
	}

	public String getTransferLimit() {
		return transferLimit;
	}

	public void setTransferLimit(String transferLimit) {
		this.transferLimit = transferLimit;
	}

	public String getDiscountGold() {
		return discountGold;
	}

	public void setDiscountGold(String discountGold) {
		this.discountGold = discountGold;
	}

	public String getFeesAmount() {
		return feesAmount;
	}

	public void setFeesAmount(String feesAmount) {
		this.feesAmount = feesAmount;
	}

	/**
	 * Returns the callTime string given to the constructor or setter, or null after the
	 * no-argument constructor.
	 */
	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	/**
	 * Declared after its accessors, which is legal in Java. It has no initializer, so its default
	 * is null until assigned.
	 */
	private String callTime;// 时间戳
	
	/**
	 * Returns the double as stored. productGainStr, the text form, is read separately through
	 * getProductGainStr.
	 */
	public double getProductGain() {
		return productGain;
	}

	public void setProductGain(double productGain) {
		this.productGain = productGain;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * Returns the numeric value only. The text form kept in addedProfitString is separate and may
	 * differ if only one was set.
	 */
	public double getAddedProfit() {
		return addedProfit;
	}

	public void setAddedProfit(double addedProfit) {
		this.addedProfit = addedProfit;
	}

	 public String getAddedProfitString() {
		return addedProfitString;
	}

	/**
	 * Overwrites only the text form. addedProfit stays unchanged and must be set separately if the
	 * two should match.
	 */
	public void setAddedProfitString(String addedProfitString) {
		this.addedProfitString = addedProfitString;
	}

}
