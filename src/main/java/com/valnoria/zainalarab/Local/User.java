package com.valnoria.zainalarab.Local;

/**
 * The saved login; LoginType is "1" for a salesman and "0" for a customer.
 */
public class User {
    public int Id;
    public String CustomerCode;
    public String UserCode;
    public String Password;
    public String LoginType;

    public User(String customerCode, String userCode, String password, String loginType) {
        CustomerCode = customerCode;
        UserCode = userCode;
        Password = password;
        LoginType = loginType;
    }
}
