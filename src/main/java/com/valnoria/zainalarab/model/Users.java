/*
 * Holds the Id that Licence.Check sends as the user for customer logins.
 */
package com.valnoria.zainalarab.model;

public class Users {
    public int Id;
}
