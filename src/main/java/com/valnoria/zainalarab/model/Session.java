/*
 * Holds the logged-in user in static fields shared across the app. LoginType decides which of
 * Customer and Salesman Licence.Check reads, and its number is sent to the service.
 */
package com.valnoria.zainalarab.model;

public class Session {
    public static class Current{
        public static Customer Customer;
        public static Salesman Salesman;
        public static Session.LoginType LoginType;
    }

    public enum LoginType
    {
        Customer (0),
        Salesman (1);
        private int intType;
        LoginType(int intType) { this.intType = intType; }
        public int getNumericType() { return intType; }
    }
}
