/*
 * Builds ksoap2 SOAP 1.1 requests for the web service at GlobalSettings.LoginServiceUrl and
 * exposes one wrapper per service method. Each wrapper pairs an array of parameter names with an
 * array of values in the same order. It hands them to CallWSMethod or CallWSMethodNoReturn, which
 * add them as request properties, post the envelope with a SOAPAction of the namespace plus the
 * method name, and read the response. The no-argument overloads send an empty request and skip
 * MarshalDouble registration.
 */
package com.valnoria.zainalarab.model.DAL;

import android.os.StrictMode;

import com.valnoria.zainalarab.helper.GlobalSettings;
import com.valnoria.zainalarab.helper.HelperFunctions;
import com.valnoria.zainalarab.helper.MarshalDouble;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * SOAP 1.1 client for the login service. Each public call that returns a string returns failures
 * as "error: ..." text instead of throwing, so callers must inspect the string.
 */
public class DataAccessLayer {
    private static final String  NAMESPACE = "http://tempuri.org/";
    /**
     * Copied once when the class initialises, so later changes to GlobalSettings.LoginServiceUrl
     * do not reach requests.
     */
    private static final String  URL = GlobalSettings.LoginServiceUrl;
    private static final String  SOAP_ACTION = "http://tempuri.org/";

    public String getSalesmanLogin(String pCode,String pPassword){
        String[] parameterNames={"pCode","pPassword"};
        Object[] parameterValues={pCode,pPassword};
        String webMethName = "GetSalesmanLogin";
        String str = "";
        try {
            // The reply is the response's toString. A failure looks like "error: GetSalesmanLogin
            // <message>".
            str = CallWSMethod(webMethName,parameterNames,parameterValues);
        } catch (Exception e) {
            str= String.format("error: %s", e.getMessage());
        }
        return str;
    }

    /**
     * Sends all 27 fields the service takes; those the form does not collect go as "x". No result
     * is returned; a failure throws with its "error: ..." text.
     */
    public void insertNewCustomer(String Name,String Autorized,String Address,String City,String Town,
                                  String Gsm1,String Gsm2,String Tel1,String Tel2,String Tel3,String Mail){
        // Names must match the service's parameter names exactly, spelling included, since ksoap2
        // sends each one as an element of that name.
        String[] parameterNames={"Name","Autorized","Address","Country",
                "City","Town","ZipCode",
                "TaxOffice","TaxNumber","IdentityNumber",
                "Tel1","Tel2","Tel3","Gsm1","Gsm2","Fax1",
                "Mail","Mail2",
                "FinanceManager","FinanceManagerGSM",
                "SalesPurchasingManager","SalesPurchasingManagerGSM",
                "CommercialTitle",
                "SellingAgent","SellingAgentCity",
                "ResponsibleMT","Location"};
        // Values line up with parameterNames by index, so adding or moving a name means adding or
        // moving its value at the same position. For example, index 3, Country, gets "x".
        Object[] parameterValues={Name,Autorized,Address,"x",
                City,Town,"x",
                "x","x","x",
                Tel1,Tel2,Tel3,Gsm1,Gsm2,"x",
                Mail,"x",
                "x","x",
                "x","x",
                "x",
                "x","x",
                "x","x"};
        String webMethName = "InsertNewCustomer";
        CallWSMethodNoReturn(webMethName,parameterNames,parameterValues);
    }

    public String getCustomerLogin(String pCode,String pUserCode,String pPassword){
        String[] parameterNames={"pCode","pUserCode","pPassword"};
        Object[] parameterValues={pCode,pUserCode,pPassword};
        String webMethName = "GetCustomerLogin";
        String str = "";
        try {
            str = CallWSMethod(webMethName,parameterNames,parameterValues);
        } catch (Exception e) {
            str= String.format("error: %s", e.getMessage());
        }
        return str;
    }

    public String getSession(int userId,int loginType,int terminalNo,int usersId){
        String[] parameterNames={"userId","loginType","terminalNo","usersId"};
        // The ints are added as they are, and ksoap2 serialises them as integer elements.
        Object[] parameterValues={userId,loginType,terminalNo,usersId};
        String webMethName = "GetSession";
        String str = "";
        try {
            str = CallWSMethod(webMethName,parameterNames,parameterValues);
        } catch (Exception e) {
            str= String.format("error: %s", e.getMessage());
        }
        return str;
    }

    /**
     * Licence.Check parses the reply text and treats a first colon-separated part of "success" as
     * licensed.
     */
    public String checkLicence(int userType,int userId,int deviceType,String imei,int customerId){
        String[] parameterNames={"userType","userId","deviceType","IMEI","customerId"};
        Object[] parameterValues={userType,userId,deviceType,imei,customerId};
        String webMethName = "LicenceCheck";
        String str = "";
        try {
            str = CallWSMethod(webMethName,parameterNames,parameterValues);
        } catch (Exception e) {
            str= String.format("error: %s", e.getMessage());
        }
        return str;
    }

    public String CallWSMethod(String pWebMethName, String[] parameterNames,Object[] parameterValues) {
        try {

            SoapObject request = new SoapObject(NAMESPACE, pWebMethName);
            // A mismatch returns this fixed text without the "error:" prefix, so a check for that
            // prefix misses it.
            if (parameterNames.length != parameterValues.length){
                return "Pareamter - Value Match Error";
            }
            for (int i = 0;i < parameterNames.length ;i++)
            {
                request.addProperty(parameterNames[i],parameterValues[i]);
            }
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding that ASP.NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            MarshalDouble md = new MarshalDouble();
            // Registers MarshalDouble with the envelope before sending. The no-argument overloads
            // skip this because they send no properties.
            md.register(soapEnvelope);

            AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
            // The SOAPAction header is the namespace followed directly by the method name,
            // matching the request element's namespace.
            httpTransport.call(HelperFunctions.concat(SOAP_ACTION,pWebMethName), soapEnvelope);

            // getResponse gives the body's result, and toString turns it into text. A SOAP fault
            // raised here is turned into error text by the catch.
            return soapEnvelope.getResponse().toString();
        } catch (Exception e) {
            return String.format("error: %s %s", pWebMethName,e.getMessage());
        }
    }


    /**
     * Permits all StrictMode checks on the calling thread, so network access there is not
     * rejected. The policy stays in force after return. The reply is discarded, and a length
     * mismatch returns silently; any failure throws a RuntimeException with "error: ..." text.
     */
    public void CallWSMethodNoReturn(String pWebMethName, String[] parameterNames,Object[] parameterValues) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {

            SoapObject request = new SoapObject(NAMESPACE, pWebMethName);
            if (parameterNames.length != parameterValues.length){
                return;
            }
            for (int i = 0;i < parameterNames.length ;i++)
            {
                request.addProperty(parameterNames[i],parameterValues[i]);
            }
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            MarshalDouble md = new MarshalDouble();
            md.register(soapEnvelope);

            AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
            httpTransport.call(HelperFunctions.concat(SOAP_ACTION,pWebMethName), soapEnvelope);
            // Called only so that a SOAP fault in the reply throws and becomes the
            // RuntimeException below. The value itself is discarded.
            soapEnvelope.getResponse();
            return ;
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new RuntimeException(String.format("error: %s %s", pWebMethName,e.getMessage()), e);
        }
    }

    /**
     * Sends the method with no parameters. Failures return "error: <method> <message>".
     */
    public String CallWSMethod(String pWebMethName) {
        try {

            SoapObject request = new SoapObject(NAMESPACE, pWebMethName);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
            httpTransport.call(HelperFunctions.concat(SOAP_ACTION,pWebMethName), soapEnvelope);

            return soapEnvelope.getResponse().toString();
        } catch (Exception e) {
            return String.format("error: %s %s", pWebMethName,e.getMessage());
        }
    }


    /**
     * Any failure, including a SOAP fault, is swallowed, so the caller cannot tell a sent request
     * from a failed one.
     */
    public void CallWSMethodNoReturn(String pWebMethName) {
        try {
            SoapObject request = new SoapObject(NAMESPACE, pWebMethName);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
            httpTransport.call(HelperFunctions.concat(SOAP_ACTION,pWebMethName), soapEnvelope);

            soapEnvelope.getResponse();
            return ;
        } catch (Exception e) {
        }
    }
}
