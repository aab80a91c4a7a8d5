/*
 * Asks the service whether the current login holds a licence. It reads who is logged in from
 * Session.Current, so a login must have filled that state first. The login type's number (Customer
 * 0, Salesman 1) goes as the user type.
 */
package com.valnoria.zainalarab.model;

import com.valnoria.zainalarab.model.DAL.DataAccess;

public class Licence extends DataAccess {

    public Boolean Status = false;
    public String Message = "";

    public static Licence Check(String imei){
        String[]  result;
        Licence licence = new Licence();
        int salesUser;
        int salesType = Session.Current.LoginType.getNumericType();
        int deviceType = 1;
        if (Session.Current.LoginType == Session.LoginType.Customer){
            salesUser = Session.Current.Customer.Users.Id;
        }else{
            salesUser = Session.Current.Salesman.Id;
        }
        int customerId = 0;

        if (Session.Current.LoginType == Session.LoginType.Customer){
            customerId = Session.Current.Customer.Id;
        }else{
            customerId = Session.Current.Salesman.Id;
        }
        String response =  getDAL().checkLicence(salesType,salesUser,deviceType,imei,customerId);
        // The reply is split on colons. A first part of "success" sets Status to true; otherwise
        // the second part becomes Message, so "denied:expired" gives Message "expired".
        result = response.split(":");
        if (result[0].compareTo("success") == 0){
            licence.Status = true;
        }else{
            licence.Message = result[1];
        }
        return licence;
    }

}
