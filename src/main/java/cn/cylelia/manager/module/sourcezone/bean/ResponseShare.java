/*
 * Carries a share reply: an error code, a data string and a message.
 */
package cn.cylelia.manager.module.sourcezone.bean;

public class ResponseShare {
    public int error;
    public String data;
    public String message;
}
