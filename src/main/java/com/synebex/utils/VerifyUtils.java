/*
 * Delegates phone checks and validates bank card numbers with the Luhn check.
 */
package com.synebex.utils;

public class VerifyUtils {
    public static boolean isMobileNO(String mobile) {
        return ComMethods.isMobile(mobile);
    }

    /**
     * 银行卡号校验（Luhn）
     */
    public static boolean checkBankCard(String cardId) {
        // Exactly 15 to 19 digits; null fails.
        if (cardId == null || !cardId.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardId.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = cardId.charAt(i) - '0';
            if (n % 2 == 1) {
                // Every second digit from the right is doubled, minus 9 above 9; 7 gives 5.
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
