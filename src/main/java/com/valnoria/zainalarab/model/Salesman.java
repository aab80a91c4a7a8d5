/*
 * Salesman record and session lookup backed by the shared data access layer. Both static methods
 * parse the service's string reply with Gson and return null when parsing fails.
 */
package com.valnoria.zainalarab.model;

import com.valnoria.zainalarab.model.DAL.DataAccess;
import com.google.gson.Gson;

import java.io.Serializable;

public class Salesman extends DataAccess implements Serializable{
    public String Code;
    public Boolean CustomerType;
    public String Name;
    public int Id;

    public static Salesman Login(String pCode, String pPassword){
        String result;
        Salesman salesman;
        result = DataAccess.getDAL().getSalesmanLogin(pCode, pPassword);
        try {
            Gson gson = new Gson();
            salesman = gson.fromJson(result,Salesman.class);
            return salesman;
        } catch (Exception e) {
            return null;
        }
    }

    public static String GetSession(int id,int salesType,int userType,int customerId){
        String result;
        // Arguments pass by position into the service's userId, loginType, terminalNo and usersId
        // parameters, so salesType lands in loginType.
        result = DataAccess.getDAL().getSession(id,salesType,userType,customerId);
        try {
            Gson gson = new Gson();
            String session = gson.fromJson(result,String.class);
            return session;
        } catch (Exception e) {
            return null;
        }
    }

}
