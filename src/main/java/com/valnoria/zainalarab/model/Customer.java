/*
 * Customer record built from the login service's JSON reply, with comparators for sorting lists by
 * name, code or city. Login sends the firm code, user code and password through the shared data
 * access layer and maps the reply onto the public fields with Gson. Natural ordering reuses the
 * name comparator.
 */
package com.valnoria.zainalarab.model;

import com.valnoria.zainalarab.model.DAL.DataAccess;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Comparator;

public class Customer extends DataAccess implements Serializable,Comparable<Customer> {

    public String Name;
    public String Code;
    public String City;
    public Users Users;
    public int Id;

    public static Customer Login(String firmCode,String userCode, String password){
        String result;
        Customer customer;
        result = DataAccess.getDAL().getCustomerLogin(firmCode, userCode, password);
        try {
            Gson gson = new Gson();
            customer = gson.fromJson(result,Customer.class);
            return customer;
        } catch (Exception e) {
            return null;
        }
    }

    public static class Comparators {
        public static Comparator<Customer> NAME = new Comparator<Customer>() {
            @Override
            public int compare(Customer o1, Customer o2) {
                // String.compareTo orders by character code, so "Zeta" sorts before "alpha".
                return o1.Name.compareTo(o2.Name);
            }
        };
        public static Comparator<Customer> CODE = new Comparator<Customer>() {
            @Override
            public int compare(Customer o1, Customer o2) {
                return o1.Code.compareTo(o2.Code);
            }
        };
        public static Comparator<Customer> CITY = new Comparator<Customer>() {
            @Override
            public int compare(Customer o1, Customer o2) {
                return o1.City.compareTo(o2.City);
            }
        };
    }

    @Override
    public int compareTo(Customer another) {
        //just pass on the references to the
        //static comparator class
        return Customer.Comparators.NAME.compare( this ,another);
    }
}
