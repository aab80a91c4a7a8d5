/*
 * Base for model classes, giving them one shared DataAccessLayer that is created on the first
 * getDAL call.
 */
package com.valnoria.zainalarab.model.DAL;

public class DataAccess {

    private static DataAccessLayer DAL;

    protected static DataAccessLayer getDAL(){
        if (DAL == null){
            DAL = new DataAccessLayer();
        }
        return DAL;
    }
}
