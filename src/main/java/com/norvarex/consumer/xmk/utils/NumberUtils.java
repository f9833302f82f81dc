package com.norvarex.consumer.xmk.utils;

import com.norvarex.consumer.model.utils.VerifyTool;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Number texts and the phone/e-mail checks of the partner forms.
 */
public class NumberUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Rounds half up to two decimals and drops trailing zeros: 8.5 gives "8.5", 12.0 gives "12",
     * 3.456 gives "3.46".
     */
    public static String parseDouble(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**
     * True for an 11-digit mainland mobile number; false for null. Blanks are not trimmed.
     */
    public static boolean isMobileNum(String number) {
        return VerifyTool.isMobileNO(number);
    }

    /**
     * True for an address of the form name@domain.tld; false for null. Blanks are not trimmed.
     */
    public static boolean isEmailNum(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
