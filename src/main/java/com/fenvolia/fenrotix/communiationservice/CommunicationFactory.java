/*
 * Converts between a message type name and a Communication subclass. The type is the class's
 * simple name. Decoding loads that class from the communication package and parses the data with
 * the supplied FromJson.
 */
package com.fenvolia.fenrotix.communiationservice;

public class CommunicationFactory {
    public static Communication get(String type, String data, FromJson fromJson){
        try {
            // Example: type "Foo" loads com.fenvolia.fenrotix.communication.Foo. An unknown name
            // prints a stack trace and yields null.
            Class<? extends Communication> classCommunication = (Class<? extends Communication>) Class.forName("com.fenvolia.fenrotix.communication." + type);
            return fromJson.fromJson(data, classCommunication);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <TGCM extends Communication> String getGCMType(TGCM gcm){
        return getGCMType(gcm.getClass());
    }

    public static String getGCMType(Class<? extends Communication> classGCM){
        return classGCM.getSimpleName();
    }

    public static <TGCM extends Communication> TGCM get(String type, String data, FromJson fromJson, Class<TGCM> classGCM){
        Communication communication = get(type, data, fromJson);
        if (communication == null){
            return null;
        }
        Class<?> classClass = communication.getClass();
        // Returns null instead of throwing when the decoded message isn't of the requested type.
        if (classGCM.isAssignableFrom(classClass)){
            return (TGCM) communication;
        }
        else {
            return null;
        }
    }
}
