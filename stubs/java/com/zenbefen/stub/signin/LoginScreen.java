// Stand-in for the login screen, which is not in this program (README): it answers as its user
// would, with the account and password a test has given, or by cancelling.
package com.zenbefen.stub.signin;

public class LoginScreen {
    private static String[] next;

    /**
     * Only a test calls this: the next login is answered with this account and password.
     */
    public static void answerNext(String account, String password) {
        next = new String[]{account, password};
    }

    /**
     * The account and password the user gives, or null when the user cancels.
     */
    public static String[] ask() {
        String[] answer = next;
        next = null;
        return answer;
    }
}
