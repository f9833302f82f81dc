/*
 * Static display and arithmetic helpers for distances, rebate percentages, prices, trimmed decimal
 * amounts and points, plus a URL test and a random token generator. Numeric input arrives as
 * strings parsed with Double.parseDouble, so non-numeric text throws NumberFormatException. Only
 * the methods that test with TextUtils.isEmpty or compare with an empty string give empty input a
 * fallback. getScoreByRule1 fills an IntegralCalBean from a ladder of ScoreRuleBean thresholds,
 * and the one-argument getFanLi formats through StringTool.getDoubleString.
 */
package com.norvarex.consumer.model.utils;

import android.text.TextUtils;

import com.norvarex.consumer.model.bean.IntegralCalBean;
import com.norvarex.consumer.model.bean.ScoreRuleBean;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具方法类
 */
public class Utils {
	/**
	 * 格式化距离显示：
	 * @param location
	 * @return
	 */
	public static String getLocation(String location ){
		// Above 1000 the value shows as whole kilometres, truncated and capped at 10000km; under
		// 300 it shows <300m; otherwise it shows whole metres. 2500 gives 2km, 450.7 gives 450m,
		// and 1000 itself gives 1000m.
		String loca;
		if(TextUtils.isEmpty(location)){
			loca="";
		}else if(Double.parseDouble(location)>1000){
			if(Double.parseDouble(location)/1000>10000){
				loca="10000km";
			}else {
				loca=(int)(Double.parseDouble(location)/1000)+"km";
			}
			
		}else {
			if(Double.parseDouble(location)<300){
				loca="<300m";
			}else {
				loca=String.valueOf((int)Double.parseDouble(location))+"m";
			}
		}
		return loca;
	}
	/**
	 * 匹配返利
	 * @param baseagio
	 * @param yledger
	 * @return
	 */
	public static String getFanLi(String baseagio,String yledger){
		// The product is scaled to a whole percent and truncated, e.g. 0.9 and 0.1 give 9%.
		String loca=""+(int)(Double.parseDouble(baseagio)*Double.parseDouble(yledger)*100)+"%";
		return loca;
	}
	/**
	 *匹配菜单分享的返利：
	 * @param yledger
	 * @return
	 */
	public static String getFanLi(String yledger){
		// Empty text gives a bare 0 with no percent sign; otherwise 0.125 becomes 12.5 and then
		// 12.5%.
		String loca=yledger.equals("")?"0":StringTool.getDoubleString(Double.parseDouble(yledger)*100)+"%";
		return loca;
	}
	
	
	/**
	 *匹配菜单分享的返利：
	 * @param yledger
	 * @return
	 */
	public static int getFanLis(String yledger){
		// Scales by 360 and truncates, e.g. 0.25 gives 90; empty text gives 0.
		int loca=yledger.equals("")?0:(int)(Double.parseDouble(yledger)*360);
		return loca;
	}
	/**
	 * 匹配人均消费：
	 * @param price
	 * @return
	 */
	public static String getPrice(String price){
		// The amount is truncated, not rounded, e.g. 58.9 gives ￥58/人.
		String loca;
		if(TextUtils.isEmpty(price)){
			loca="￥0/人";
		}else if(Double.parseDouble(price)>1000){
			loca="￥"+(int)(Double.parseDouble(price))+"/人";
		}else {
			loca="￥"+(int)Double.parseDouble(price)+"/人";
		}
		return loca;
	}
	/**
	 * 匹配优惠金额，消费返现等
	 * @param price
	 * @return
	 */
	public static String getPriceData(String price){
		String loca;
		if(TextUtils.isEmpty(price)){
			loca="";
		}else {
			// Strips trailing zeros after the dot, e.g. 12.50 gives 12.5 and 12.00 gives 12; text
			// without a dot, such as 120, stays intact.
			int position=price.indexOf(".");
			int order=0;
			if(position!=-1){
				for(int i= price.length()-1;i>position;i--){
					if(price.substring(i, i+1).equals("0")){
						order++;
					}else {
						break;
					}
				}
				// position equals length minus order minus 1 only when every decimal digit was
				// zero, so the dot is cut as well.
				if(position==price.length()-order-1){
					loca=price.substring(0, price.length()-order-1);
				}else {
					loca=price.substring(0,price.length()-order);
				}
			}else {
				loca=price;
			}
			
		}
		return loca;
	}
	
	/**
	 * 计量悦享积分算法(元/积分)
	 * @param scoreRuleList 积分规则
	 * @param money 商品金额
	 * @param payment  支付金额
	 * @param baseagio 折扣
	 * @param integralType 积分模式
	 * @param integralVal 计量积分value
	 * @return
	 */
	public static IntegralCalBean getScoreByRule1(List<ScoreRuleBean> scoreRuleList, double money,double payment, double baseagio, int integralType, double integralVal){
		IntegralCalBean callBean = new IntegralCalBean();
		// Mode 2 yields integralVal times payment. Any other mode keeps the last rule whose
		// threshold money reaches, with its index in integralGrade, or -1 if none. For example,
		// thresholds 100 and 200, money 250 and baseagio 0.9 give ceil(200 × 0.1 × 2) = 40.
		if(integralType == 2){
			callBean.strIntegral = (integralVal * payment) + "";
		}else{
			int score = 0;
			callBean.integralGrade = -1;
			for (int i = 0, len = scoreRuleList.size(); i < len; i++) {
				ScoreRuleBean tInfo = scoreRuleList.get(i);
				if (money >= tInfo.stat_ladder) {
					score = (int) tInfo.stat_ladder;
					callBean.integralGrade = i;
				}
			}
			score = (int) Math
					.ceil(score * (1.0 * (100 - 100 * baseagio) / 100) * 2);
			callBean.strIntegral = score + "";
		}
		return callBean;
	}
	/**
	 * @Description 计算金额
	 * @param intputMoney
	 * @param reductionMoney
	 * @param cashMoney
	 * @param preferentialMoney
	 * @return
	 */
	public static double calIntegralMoney(double intputMoney, double reductionMoney, double cashMoney,
			double preferentialMoney) {
		return intputMoney - reductionMoney - cashMoney - preferentialMoney;
	}
	public static double getSubtractionMoney1(double baseagio) {
		// The discount becomes a percent: at 90 or more the rate is a fifth of the gap to 100,
		// below 90 the gap minus 8, returned as a fraction; 0.95 gives about 0.01 and 0.8 about
		// 0.12.
		double Ratio = baseagio * 100;
		double coefficient;
		if (Ratio >= 90) {
			coefficient = (100 - Ratio) * 0.2;
		} else {
			coefficient = (100 - Ratio) - 8;
		}
		return coefficient / 100;
	}
	/**
	 * 判断是否是网址
	 * @param resultString
	 * @return
	 */
	public static  boolean isWebSite(String resultString){

        // find() accepts any run with one of the listed suffixes after a dot and no whitespace or
        // Chinese characters, so plain text containing a.com anywhere returns true; the scheme
        // group is optional.
        Pattern pattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*");
        Matcher m = pattern.matcher(resultString);
        return m.find();

	}
	/**
	 * @Description 生成随机字符串
	 * @param length
	 * @return
	 */
	public static String getRandomString(int length) {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		// Each character is drawn independently from 36 lowercase letters and digits; a length of
		// 0 or less gives an empty string.
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}
}
