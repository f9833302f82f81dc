/*
 * Static string and number helpers for display and input checks. They cover tests for null or the
 * literal text "null", regex validators, lenient parsers that fall back to a default instead of
 * throwing, two-decimal money formatting with thousands separators, shifting a date by whole days
 * and masking account numbers. The methods share no state except the precompiled image-URL
 * pattern. Several build on each other: formatNum passes formatStr output to fenGeStr, and
 * getTwoBit rounds through roundDouble. isEmpty is the common emptiness test, treating null, blank
 * text and the word null alike.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringTool {
	/**
	 * Compiled once and reused by isImg. It is anchored at both ends and case-sensitive, so it
	 * accepts only strings that begin with http and end in one of the lowercase extensions; a.PNG,
	 * or a query string after .jpg, does not match.
	 */
	private static final Pattern PATTERN_IMG = Pattern
			.compile("^http.*(jpg|gif|png|jpeg)$");

	/**
	 * @Deccription 过滤@字符
	 * @param TargetString
	 * @return
	 */
	public static String dealAccountName(String TargetString) {
		// Replaces every @ with #, and reDealAccountName reverses it; a name that already held #
		// does not round-trip, e.g. a#b@c comes back as a@b@c.
		return judgeAndReplaceCharacter(TargetString, "@", "#");
	}

	private static String judgeAndReplaceCharacter(String TargetString,
			String sourceString, String replaceString) {
		// String.replace substitutes literally, not as a regex, and changes every occurrence; the
		// contains test only skips work when there is nothing to replace.
		if (TargetString.contains(sourceString)) {
			TargetString = TargetString.replace(sourceString, replaceString);
		}
		return TargetString;
	}

	/**
	 * 判断字符串是否为空 空true
	 * 
	 * @param src
	 * @return
	 */
	public static boolean isEmpty(String src) {
		// Only the emptiness test trims, so "NULL" returns true but " null " returns false;
		// whitespace-only text counts as empty.
		if (src == null || "".equals(src.trim())
				|| "null".equalsIgnoreCase(src)){
			return true;
		}
		return false;
	}

	/**
	 * @Description 验证email格式
	 * @param email
	 * @return
	 */
	public static boolean emailFormat(String email) {
		boolean tag = true;
		final String pattern1 = "[\\w.+-]+@([\\w-]+\\.){1,3}\\w+";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.matches()) {
			tag = false;
		}
		return tag;
	}

	/**
	 * @Description 验证是否有有特殊字符
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static boolean StringSpecial(String str)
			throws PatternSyntaxException {
		boolean tag = true;
		// Returns true only when every character is an ASCII letter or digit; a space or any
		// Chinese character makes find() succeed and gives false, and an empty string gives true.
		final String pattern1 = "[^a-zA-Z0-9]";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(str);
		if (mat.find()) {
			tag = false;
		}
		return tag;
	}

	/**
	 * 
	 * Description处理含有\字符串的值替换掉含有的字符串
	 * 
	 * @param url
	 * @return
	 */
	public static String unescapeUnicode(String url) {
		String result;
		if (isEmpty(url)) {
			return "";
		}
		result = url;
		// The first entries are regular expressions applied in order; the first pass removes every
		// backslash, e.g. a\"b becomes a"b. Empty, blank or null-text input returns an empty
		// string before any replacing.
		String[][] unescape = new String[][] { { "\\\\", "" },
				{ "\\\"", "\"" }, { "\\'", "'" }
		};

		for (String[] item : unescape) {
			result = result.replaceAll(item[0], item[1]);
		}
		return result;
	}


	/**
	 * @Execption 将string类型装换为double类型
	 * @param value
	 * @return
	 */
	public static double convertStringToDouble(String value) {
		// Text that is not a number yields 0.0 instead of an exception, e.g. "12.5" gives 12.5 and
		// "abc" gives 0.0.
		double rlt = 0f;
		try {
			rlt = Double.parseDouble(value);
		} catch (NumberFormatException e) {
		}
		return rlt;
	}


	/**
	 * 提取出生日期 yyyy-MM-dd形式
	 * 
	 * @param birthday
	 * @return
	 */
	public static String replaceBirthday(String birthday) {
		if (isEmpty(birthday)) {
			return "";
		} else {
			// The unanchored regex keeps the first date-shaped run and drops everything after it,
			// e.g. 1990-5-03 12:00:00 becomes 1990-5-03; text before the date is kept, and text
			// with no such run comes back unchanged.
			return birthday.replaceAll("(\\d{4}-\\d{1,2}-\\d{1,2}).*", "$1");
		}
	}

	/**
	 * 处理null值
	 * 
	 * @param value
	 * @return
	 */
	public static String transformNullValue(String value) {
		if (isEmpty(value)) {
			// Values that isEmpty rejects are replaced by a fixed Chinese prompt string; anything
			// else is returned untouched.
			return "请选择";
		} else {
			return value;
		}
	}

	/**
	 * 将所有的大写字母转为小写
	 * 
	 * @param str
	 */
	public static String changeAa(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only ASCII A to Z (codes 65 to 90) are shifted by 32 to a to z; accented and
			// full-width letters pass through, so the result does not depend on locale as
			// toLowerCase can.
			if (c >= 65 && c <= 90) {
				c = (char) (c - 65 + 97);
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * @Exception 将string类型装换为int类型 异常则返回0
	 * @param value
	 * @return
	 */
	public static int parseInt(String value) {
		try {
			// Every failure returns 0, including null, blank text, decimals such as 1.5 and values
			// outside the int range, so a returned 0 cannot be told apart from a failed parse.
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 计算字符串长度，多字节字符（如中文）按2计算，单字节字符按1计算
	 */
	public static int getChineseLength(String src, String endcoding) {
		// Walks the encoded bytes and classifies each lead byte by its high nibble. Below 0xB0
		// counts 1 and advances one byte; 0xB0 to 0xDF counts 2 and advances two; 0xE0 counts 2
		// and advances three. For UTF-8, 你好abc has two three-byte characters plus three ASCII
		// bytes: 2+2+1+1+1 = 7. An unknown encoding name fails in getBytes and returns 0.
		int len = 0;
		try {
			byte[] value = src.getBytes(endcoding);
			int i = 0;
			while(i <= value.length - 1){
				short tmpst = (short) (value[i] & 0xF0);
				if(tmpst >= 0xB0){
					if(tmpst < 0xC0){
						i += 2;
						len += 2;
					}else if((tmpst == 0xC0) || (tmpst == 0xD0)){
						i += 2;
						len += 2;
					}else if(tmpst == 0xE0){
						i += 3;
						len += 2;
					}else if(tmpst == 0xF0){
						// For a 0xF0 lead byte the low nibble picks the step: 0 advances four
						// bytes, 1 to 11 advance five, 12 to 15 advance six, each counting 2.
						short tmpst0 = (short) (((short) value[i]) & 0x0F);
						if(tmpst0 == 0){
							i += 4;
							len += 2;
						}else if((tmpst0 > 0) && (tmpst0 < 12)){
							i += 5;
							len += 2;
						}else if(tmpst0 > 11){
							i += 6;
							len += 2;
						}
					}
				}else{
					i += 1;
					len += 1;
				}
			}
			return len;
		} catch (UnsupportedEncodingException e) {
		}
		return len;
	}
	public static int getChineseLength (String src){
		// UTF-8 encodes common Chinese characters in three bytes, which the 0xE0 branch counts as
		// 2 each.
		return getChineseLength(src, "UTF-8");
	}
	
    /**
     * Prints 7, as traced above.
     */
    public static void main (String[] args){
    	
    	System.out.println(getChineseLength("你好abc"));
    }
    
    
    /**
     * 去掉字符串数组中的第一个元素
     * 
     * @param original
     * @return
     */
    public static String[] removeFirstItem(String[] original) 
    {  
        // Null or empty input gives a new empty array; otherwise the copy is one shorter, e.g.
        // {a,b,c} becomes {b,c} and a one-element array becomes empty.
        if(original == null || original.length ==0)  
        	return new String[0]; 
		int newLength = original.length - 1;
		// 复制第二个元素到最后的元素  
		String[] copy = new String[newLength];  
		System.arraycopy(original, 1, copy, 0, newLength);  
		return copy;  
    } 
    /**
     * 保留两位小数并去掉末尾的0（0.0元变0）
     * @param str
     * @return
     */
    public static String getDoubleString(double str)
	   {
	   	//保留2为小数
	   	DecimalFormat df=new DecimalFormat("######0.00");
	   	// The pattern always prints two decimals with half-even rounding; up to two trailing
	   	// characters are then trimmed. 3.50 becomes 3.5, 3.00 becomes 3.0 and then 3, 0.0 becomes
	   	// 0, and 2.15 stays 2.15.
	   	String strs=df.format(str);
	   	if(strs.substring(strs.length()-1, strs.length()).equals("0"))
	   	{
	   		strs=strs.substring(0, strs.length()-1);
	   	}
	   	if(strs.substring(strs.length()-2, strs.length()).equals(".0"))
	   	{
	   		strs=strs.substring(0, strs.length()-2);
	   	}
	   	return strs;
	  }
    /**
     * 截取2位小数
     * @param str
     * @return
     */
    public static String getSubString(String str)
    {
    	if(str != null){
    		// Truncates rather than rounds: 12.3456 becomes 12.34 and 12.999 becomes 12.99. Text
    		// with no dot, or with at most two digits after it, returns unchanged.
    		String[] values=str.split("\\.");
    		if(values.length>1&&values[1]!=null&&values[1].length()>2)
    		{
    			str=values[0]+"."+values[1].substring(0, 2);
    		}	
    	}  	

		return str;
    }
    /**
     * 过滤输入框数据 小数点后只有两位 
     * @param money
     * @return
     */
    public static boolean verifyData(Context context,String money){
    	boolean is=true;
    	// Checks only the text after the last dot; more than two characters there shows a long
    	// toast and returns false. 12.345 fails, while 12.34, 12. and 12 pass. An empty string
    	// returns true.
    	if (money.length() > 0) {
    		  //最多可以输入到几位小数，这里是2
    		   int max = 2;
    		   int index=money.lastIndexOf(".");
    		   if(index > -1){
    		   String pointAfterStr=money.substring(index+1);
    		    if(pointAfterStr.length() > max) {
    		    	 Toast.makeText(context, "只能输入到￥分", Toast.LENGTH_LONG).show();
    		    	 is=false;
    		     }
    		   }
    		  }
    	return is;
    }
    
    /**
	 * 提供（相对）精确的加法运算。
	 * 
	 * @param v1
	 * 被加数
	 * @param v2
	 * 加数
	 * 
	 * @return 两个参数的和
	 */

	public static double add(double v1, double v2) {

		// Going through Double.toString gives BigDecimal each double's shortest decimal text
		// rather than its exact binary value, so 0.1 plus 0.2 yields 0.3, not 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));

		BigDecimal b2 = new BigDecimal(Double.toString(v2));

		return b1.add(b2).doubleValue();

	}
	
      /**
      * 由短暂的日期中截取月份和几日为“7-26”
     *
     * @param str 输入的日期例如“2016-07-26 13:45:39”
     * @param start 裁剪的开始Index
     * @param end 裁剪的结束Index
     * @return
     */
	
    public static String getSubDateString(String str,int start,int end){
        // Cuts only when the string holds at least end characters; otherwise, and for null, the
        // input comes back as is. Each result is logged at error level, and start 5 with end 10 on
        // the sample gives 07-27.
        if (str!=null&&str.length()>=end)
        {
            str = str.substring(start,end); //2016-07-27 12:20:30 需要打印出 7-27 所以需要截取的长度为5
            Log.e(" 截取日期字符串",str);
        }
        return str;

    }
    
    public static Double getDoublic(String dou){
    	Double d ;
    	try {
    		// Empty text gives 0.0, and any failure, null included, is caught and also gives 0.0,
    		// so the boxed result is never null.
    		d=(dou.equals(""))?0.00:Double.parseDouble(dou);
		} catch (Exception e) {
			d=0.00d;
		}
    	return d;
    }
    public static String StringDouble(Double dou){
    	// Uses the default locale's number format, so grouping and decimal marks follow the
    	// device; 1234.567 becomes 1,234.57 in an English locale, and 2.5 stays 2.5 with no zero
    	// padding.
    	DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
    	//设置保留位数
    	df.setMaximumFractionDigits(2);
    	return df.format(dou);
    }

	/**
	 * bytes转kb 保留两位小数，解析失败返回1
	 * @param size
	 */
	public static float StringToFloat(String size){
		float f = 1;
		try{
			// Divides bytes by 1024, then scales by 100, rounds and divides back to keep
			// hundredths: 1536 gives 1.5 and 1000 gives 0.98. Unparseable text returns the initial
			// 1.
			f = (Math.round(Float.parseFloat(size)/1024.0f*100))/100.00f;
		}catch(NumberFormatException e){}

		return f ;
	}

	/**
	 * @Deccription 放回@字符串
	 * @param TargetString
	 * @return
	 */

	public static String reDealAccountName(String TargetString) {
		// Inverse of dealAccountName: every # becomes @.
		return judgeAndReplaceCharacter(TargetString, "#", "@");
	}
	
	/**
	 * 
	 * @Description:判断是否是图片地址
	 * @return: boolean
	 */

	public static boolean isImg(String date) {
		Matcher m = PATTERN_IMG.matcher(date);
		return m.find();
	}
	
	
	/**
	 * 商户名称过长截取位（一个中文占两个字符串长度，英文字母数字等一个字符长度）截取为输入位数，后面加省略号样式
	 * @param data 原始字符串
	 * @param inputLength 截取位数
	 * @return 处理之后的字符串
	 */
	
	public static String getSubShopName(String data,int inputLength){
	    // Chinese characters, per VerifyTool.isChineseChar, count 2 and others 1. At the first
	    // character where the running total reaches inputLength, only the text before that
	    // character is kept. With inputLength 4, abcdef stops at index 3 and gives abc..., while
	    // abc totals 3 and is returned whole.
	    int count = 0 ;
		String str = "";
	    for (int i = 0; i < data.length(); i++) {
	            if (VerifyTool.isChineseChar(data.charAt(i) + "")) {
	                count += 2;
	            }else{
	            	count ++ ;
	            }
	            if(count >= inputLength){
	            	str = data.substring(0, i) ;
	        		break ;
	            }
		}
	    // For ints this equals count >= inputLength, the same test that broke the loop, so every
	    // truncated result gets the ellipsis.
	    if(count > inputLength - 1){
	    	return str + "...";
	    }else{
	    	return data ;
	    }
	}
	
	/**
	 * 设置时间的显示格式为0时，0分这种形式的
	 * @param time
	 * @return
	 */
	
	public static String convertHourAndMinute(int time){
		String timeString = time+"" ;
		// Pads one-character values with a leading zero, e.g. 5 becomes 05 and 12 stays 12; -5
		// already has two characters and is not padded.
		if(timeString.length() < 2){
			timeString = 0 + timeString;
		}
		return timeString ;
	}
	
	/**
	 * 重排密码：后6位 + 中间部分 + 前6位
	 * @param str ，原字符串
	 * @return
	 */
	 public static String encryptionPassword(String str){
			StringBuffer buffer=new StringBuffer();
			// Needs at least 12 characters or substring throws; 123456abcd789012 becomes
			// 789012abcd123456. Applying it twice restores the original.
			String str1=str.substring(0, 6);
			String str2=str.substring(str.length()-6);
			String str3=str.substring(6,str.length()-6);
			buffer.append(str2);
			buffer.append(str3);
			buffer.append(str1);
			return buffer.toString();
	 }
	 
	 /**
	  * 四舍五入保留两位小数
	  * @param str
	  * @return
	  */
	 public static String formatStr(double str){
		    String s = "";
		    if(!"".equals(str)){
		    	// The 0.00 pattern gives at least one integer digit and exactly two decimals with
		    	// half-even rounding, e.g. 3 becomes 3.00 and 0.125 becomes 0.12. The decimal mark
		    	// follows the default locale.
		    	DecimalFormat df=new DecimalFormat();
			    df.applyPattern("0.00");
			    s=df.format(str);
		    }else{
		    	s="0.00";
		    }
		    
			return s;
	 }
	 /**
	  * 四舍五入string类型
	  * @param str
	  * @return
	  */
	 public static String formatStr(String str){
		    // Empty text short-circuits to 0.00; other text must parse as a double or
		    // Double.valueOf throws.
		    return ("".equals(str)?"0.00":formatStr(Double.valueOf(str)));
	 }
	 
	 
	 

	 /**
	  * 加逗号和四舍五入,如：1,629,000.00
	  * @param str
	  * @return
	  */
	 public static String formatNum(String str){
		 // Rounds with formatStr first, then fenGeStr groups the integer part, e.g. 1629000
		 // becomes 1,629,000.00.
		 return ("".equals(str)?"0.00":fenGeStr(formatStr(Double.valueOf(str))));		 
	 }
	 
	 /**
	  * The input must contain a dot, since both substrings use its index. The integer part is
	  * split into single characters, then a comma is inserted before every third one counted from
	  * the end: 1629 becomes 1,629 and -1629 becomes -1,629.
	  */
	 public static String fenGeStr(String str){
		 String last=str.substring(str.indexOf("."),str.length());
		 String first=str.substring(0,str.indexOf("."));
		 StringBuilder sb= new StringBuilder();
		 ArrayList<String> list=new ArrayList<String>(); 
		 int k = 0;		 
		 for(int i=0;i<first.length();i++){
			list.add(first.charAt(i)+"");
		 } 
		 // Inserting at j-1 only shifts elements already visited, so the lower indices still to
		 // come stay in place.
		 for(int j=list.size();j>0;j--){
			 ++k;
			 if(k==3){
				 list.add((j-1),",");
				 k=0;
			 }
		 }
		 for(int m=0;m<list.size();m++){
			sb.append(list.get(m));
		 }
		 // When the digit count is a multiple of three, a comma lands at the front (",629") or right
		 // after a minus sign, so it is removed here.
		 int index=sb.indexOf(",");
		 if(index==0||(index==1&&sb.charAt(0)=='-')){
			sb.replace(index,index+1,"");
		 }
		 sb.append(last);
		 return sb.toString();		 
	 }
	 
	 /**
	  * 隐藏银行账号,比如账户：1234567890123456 隐藏后账户格式为：1234********3456
	  * @param str ，原银行账号字符串
	  * @return
	  */
	 public static String concealBankInfo(String str){
		    // Keeps the first four and last four characters and stars everything between, so a
		    // 16-character number keeps its length and an 8-character one gets no stars. Empty
		    // input returns empty; fewer than four characters make substring(0, 4) throw.
		    if("".equals(str)){
		    	return ("");
		    }
			StringBuffer buffer=new StringBuffer();
			String str1=str.substring(0, 4);
			buffer.append(str1);
			for(int i=0;i<str.length()-8;i++){
				buffer.append("*");
			}
			String str2=str.substring(str.length()-4,str.length());
			buffer.append(str2);
			return buffer.toString();
	 }
	 
	 
	 
	/**
	 * 给日期加天数或者减天数
	 * @param strDay ：时间类型字符串，需要求和的日期
	 * @param dayNum : 要被加减的天数
	  * @param i ：为1是加，为2是减
	 */
	public static String addAndReductionDay(String strDay,int dayNum, int i) {
		 // "HH" is the 24-hour field. i must be 1 (add) or 2 (subtract).
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
	     Date nowDate=null;
		 Date newDate2=null ;   
		try {
			// Input that does not match the pattern prints a stack trace and is returned
			// unchanged.
			nowDate = df.parse(strDay);
		} catch (Exception e) {
			e.printStackTrace();
			return strDay;
		}     
	     switch(i)
	     {
	     // The 24L makes the product a long, so spans past about 24 days do not overflow int
	     // milliseconds; 3 days is 259,200,000 ms.
	     case 1:
	    	// 如果时间算术运算则先转换成长整型的运算     
	 	     // newDate2此方法可以把 nowDate的天数按照dayNum传递的数字进行推迟的。      
	    	 newDate2=new Date(nowDate.getTime() + dayNum*24L*60*60*1000);     
	          break;
	     case 2:
	    	// 如果时间算术运算则先转换成长整型的运算     
		     // newDate2此方法可以把 nowDate的天数按照dayNum传递的数字进行提前的。      
	    	 newDate2=new Date(nowDate.getTime()- dayNum*24L*60*60*1000); 
	    	 break;
	     default:
	    	break;
	    		
	     }    
		 // Formatting with the input's pattern keeps the output in the same yyyy-MM-dd HH:mm:ss
		 // shape.
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		String dateOk = simpleDateFormat.format(newDate2);   
		return dateOk ;
	}

	 
	 /**
	  * 验证是否有特殊字符串，有返回true，没有返回false
	  * @param str
	  * @return
	  */
	 public static boolean validationSpecialCharacters(String str){
		    // find() returns true as soon as any listed ASCII or full-width punctuation mark
		    // appears. Letters, digits, spaces, underscores, hyphens, ASCII dots and straight
		    // double quotes are not in the set.
		    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";  
	        Pattern p = Pattern.compile(regEx);  
	        Matcher m = p.matcher(str);  
	        return m.find();
	 }
	 
	 /***
	  * 验证是否为单个中文字符
	  * @param str
	  * @return
	  */
	 public static boolean validationZhongwen(String str){
		    // matches() requires the whole string to be exactly one character from U+4E00 to
		    // U+9FA5, so 中 is true, while 中文 and an empty string are false.
		    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
	        Matcher m = p.matcher(str); 
	        return m.matches();
	 }
	 
	 
	 /**
	  * float 减法
	  * @param f1
	  * @param f2
	  * @return
	  */
	 public static String floatSubtract(float f1,float f2){
		 // Each float's string form feeds BigDecimal its short decimal text, so 1.1f minus 0.2f is
		 // exactly 0.9 before floatValue, and "0.9" is returned.
		 BigDecimal b1 = new BigDecimal(f1+"");    
		    BigDecimal b2 = new BigDecimal(f2+"");
		    float m1= b1.subtract(b2).floatValue();
		    return m1+"";
	 }
	 
	 /**
	  * 判断字符串1.00元的字符串是否为零
	  * @param num
	  * @return
	  */
	public static boolean numIsZero(String num){
		boolean judge=false;
		// Empty text counts as zero; other text must parse, and 0, 0.00 and -0.0 all compare equal
		// to zero, while 1.00 gives false.
		if("".equals(num)||Double.valueOf(num)==0.00){
			judge=true;
		}
		return judge;
	}

	/**
	 * 保留两位小数
	 * @param value
	 * @return
	 */
	public static double roundDouble(double value){
		// #.## rounds half-even to at most two decimals and drops trailing zeros before parsing
		// back, e.g. 3.14159 gives 3.14 and 2.999 gives 3.0.
		DecimalFormat df = new DecimalFormat("#.##");
		return Double.parseDouble(df.format(value)) ;
	}



	/**
	 * 保留两位小数String 格式
	 * @param value
	 * @return
	 */
	public static String getTwoBit(String value){
		if(TextUtils.isEmpty(value)){
			return "0.00";
		}
		// After roundDouble at most two decimals remain, so setScale(2) without a rounding mode
		// only pads zeros, e.g. 1.5 becomes 1.50. Null or empty text gives 0.00.
		double d= roundDouble(Double.parseDouble(value)) ;
		BigDecimal b = new BigDecimal(d+"");
		return b.setScale(2).toString();
	}
}
