// Stand-in for the payment service, which is not rebuilt here (README): a payment is unpaid unless
// a test has set payments to succeed.
package com.zenbefen.stub.billing;

public class BillingService {
    private static boolean paid;

    /**
     * Only a test calls this.
     */
    public static void setPaid(boolean succeed) {
        paid = succeed;
    }

    public static boolean pay(String item, String price) {
        return paid;
    }
}
